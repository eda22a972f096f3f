package com.mirotra.customer.core.base.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.pin.ui.PinView;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import rx.Single;

/**
 * The base of the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Makes the screen's toolbar the action bar. */
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    /** Shows the up arrow on the action bar. */
    public void showHomeAsUp() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
            Fragment fragment = savedInstanceState == null ? createFragment() : null;
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment, getScreenTag()).commit();
            }
        }
    }

    /** The layout the activity shows (with a fragmentContainer); 0 when the activity sets its own. */
    protected int getLayoutResId() {
        return 0;
    }

    /** The first fragment shown in the fragmentContainer, or null. */
    protected Fragment createFragment() {
        return null;
    }

    /** The name the screen is known by in logs. */
    protected String getScreenTag() {
        return getClass().getSimpleName();
    }

    /** The toolbar that serves as the action bar, once a screen has set one up. */
    protected Toolbar toolbar;

    /**
     * Adds a button (or badge) at the end of the toolbar, into its toolbarArea when it has one (where
     * the screens clear their toolbar views); without a toolbar nothing is added.
     */
    public void addToolbarButton(View button) {
        if (toolbar != null) {
            ViewGroup area = toolbar.findViewById(R.id.toolbarArea);
            (area != null ? area : toolbar).addView(button, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * The shown screen handles the back key first, then its child screens' back stack, then the
     * activity; the up arrow does the same.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        }
        if (fragment instanceof com.mirotra.customer.core.base.fragments.BaseFragment
                && ((com.mirotra.customer.core.base.fragments.BaseFragment) fragment).onBackPressed()) {
            return;
        }
        if (fragment != null && fragment.isAdded() && fragment.getChildFragmentManager().popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The store the screens of this activity show; none unless the activity is about one. */
    public Single<StoreDetails> getTenantObservable() {
        return Single.error(new IllegalStateException("No store in " + getClass().getSimpleName()));
    }

    /** The title the activity was started with (Intent.EXTRA_TITLE), or null. */
    public String getTitleText() {
        return getIntent().getStringExtra(Intent.EXTRA_TITLE);
    }

    /** True when the screen may be left with back or up. */
    public boolean canNavigateBack() {
        return true;
    }

    /** Hides the soft keyboard of the focused view. */
    public void hideKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /** Shows the fragment in the fragmentContainer in place of the current one, faded when animated. */
    public void replaceFragment(Fragment fragment, boolean animated) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animated) {
            transaction.setCustomAnimations(R.anim.new_fade_in, R.anim.new_fade_out);
        }
        transaction.replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /** The fragment shown in the fragmentContainer, or null. */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** A screen starts work; the screens show their own loading views, the base shows nothing. */
    public void showProgress() {
    }

    /** A screen's work ended. */
    public void clearProcessing() {
    }

    /** The up icon of the action bar. */
    public void setNavigationIcon(int iconRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(iconRes);
        }
    }

    public void showDialog(Dialog dialog) {
        dialog.show();
    }

    /** The PIN was entered: the screen goes back to the orientation it had before the PIN view. */
    protected void restoreAfterPin(PinView pinView, int orientationToRestore) {
        setRequestedOrientation(orientationToRestore);
    }
}
