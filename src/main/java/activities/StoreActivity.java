/*
 * Hosts one StoreFragment and tells it which store to show through getTenantObservable, which
 * loads the store named by the intent's store id.
 */
package activities;

import android.os.Bundle;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.fragments.StoreFragment;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.yumasoft.ypos.toki.customer.R;

import rx.Single;

/**
 * Shows one store's details (StoreFragment); the store comes from the extra store id.
 */
public class StoreActivity extends BaseActivity {

    public static final String EXTRA_STORE_ID = "extra_store_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first start: after recreation the fragment manager restores the StoreFragment,
        // and adding it again would put a second one in fragmentHolder.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentHolder, StoreFragment.newInstance(true)).commit();
        }
    }

    /**
     * Overrides the base version, which fails with an IllegalStateException.
     */
    @Override
    public Single<StoreDetails> getTenantObservable() {
        return Application.getInstance().getStoreRepository().loadStore(getIntent().getStringExtra(EXTRA_STORE_ID));
    }
}
