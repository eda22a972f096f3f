package com.mirotra.customer.core.base.fragments;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirotra.customer.core.base.activities.ToolbarActivity;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that holds child screens in its fragmentHolder, with their own back stack, and drives
 * the activity's toolbar through getCallbacks().
 */
public abstract class BaseHolderFragment extends BaseFragment {
    private final List<DialogFragment> dialogs = new ArrayList<>();

    /** The activity's toolbar controls. */
    protected ToolbarActivity getCallbacks() {
        return getToolbarActivity();
    }

    protected Fragment findFragmentByTag(String tag) {
        return getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The child screen shown in the fragmentHolder, or null. */
    protected Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.fragmentHolder);
    }

    /** Shows the child screen in the fragmentHolder in place of the current one, on the back stack when asked. */
    protected void replaceChildFragment(Fragment fragment, String tag, boolean addToBackStack) {
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentHolder, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The child screen as the first one, with no way back to the one it replaces. */
    protected void setChildFragment(Fragment fragment, String tag) {
        replaceChildFragment(fragment, tag, false);
    }

    /** The child screen in place of the current one; back returns to it. */
    protected void pushChildFragment(Fragment fragment, String tag) {
        replaceChildFragment(fragment, tag, true);
    }

    /** The child screen over the current one; back removes it. */
    protected void addChildFragment(Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragmentHolder, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** A child screen pushed on top; back returns to the one below. Its tag is its class name. */
    protected void showFragment(Fragment fragment) {
        pushChildFragment(fragment, fragment.getClass().getSimpleName());
    }

    /** Goes back to the child screen pushed under the tag, dropping those above it. */
    protected void popToChildFragment(String tag) {
        getChildFragmentManager().popBackStack(tag, 0);
    }

    /** A dialog shown by this screen, closed when the screen's view goes. */
    protected void registerDialog(DialogFragment dialog) {
        dialogs.add(dialog);
    }

    @Override
    public void onDestroyView() {
        for (DialogFragment dialog : dialogs) {
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
        dialogs.clear();
        super.onDestroyView();
    }

    protected void popChildFragment() {
        getChildFragmentManager().popBackStackImmediate();
    }

    protected void clearChildBackStack() {
        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** A dialog-like child screen over the whole screen (dialogContainer); back removes it. */
    protected void showDialogFragment(Fragment fragment) {
        showInContainer(fragment, R.id.dialogContainer, 0, 0);
    }

    /** The child screen in the given container, coming and going with the animations; back removes it. */
    protected void showInContainer(Fragment fragment, int containerId, int enterAnim, int exitAnim) {
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                .add(containerId, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
