package androidx.fragment.app;

/**
 * Library adapter: androidx.fragment.app.FragmentPagerAdapter under the short name the code uses.
 */
public abstract class l0_2 extends FragmentPagerAdapter {

    public l0_2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
