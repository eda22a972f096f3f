/*
 * Shows a store's details screen: a collapsing app bar with the store's backdrop photo above four
 * tab pages held in a ViewPager. In onViewCreated the fragment subscribes to getObservable, which
 * passes the host activity's tenant result through tenantSubject to bindTenant. bindTenant sets
 * the title and backdrop, then asks the store repository for the detailed store, whose related
 * images fill the photos list. Tapping the toolbar while the bar is expanded opens PhotoViewer on
 * that list. The viewer calls back through getPlaceForPhoto and the close action onPhotoReturned,
 * and these share the photoPlace object and currentPhotoIndex with openPhotoViewer.
 */
package com.mirotra.customer.core.store.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.ImageLoader;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.misc.ScreenNameProvider;
import com.mirotra.customer.core.common.models.FragmentTag;
import com.mirotra.customer.core.common.network.NetworkErrors;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.common.views.ImageReceiver;
import com.mirotra.customer.core.common.views.PhotoViewer;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;
import com.mirotra.customer.core.store.network.dtos.StoreDto;
import com.mirotra.customer.core.store.network.dtos.Photo;
import com.yumasoft.ypos.toki.customer.R;

import analytics.Analytics;
import app.vending.ObservableProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.schedulers.Schedulers;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * Implements PhotoViewer.Callback so the viewer can ask where the backdrop sits in the window for
 * its open and close transitions.
 */
public class StoreFragment extends BaseFragment implements ObservableProvider, ScreenNameProvider, PhotoViewer.Callback {

    public static final int DEFAULT_TAB_LIMIT = 2;
    private static final String TAG = "StoreFragment";

    /**
     * Last store delivered by the activity's tenant observable; it stays null until then, which
     * onBackdropClick checks before opening the viewer.
     */
    private StoreDetails tenant;
    /**
     * Carries each tenant fetch to whoever subscribed through getObservable; loadTenant replaces
     * it once it has ended in an error.
     */
    private PublishSubject tenantSubject;
    /**
     * Order of entries is the order of pages and tabs; filled once in onCreate and read by
     * TabPagerAdapter.
     */
    private final List<TabItem> tabs = new ArrayList<>();
    /**
     * Written by AppBarOffsetListener on every app bar offset change; while true, toolbar taps do
     * not open the photo viewer.
     */
    private boolean collapsed;
    private CollapsingToolbarLayout collapsingToolbar;

    private TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    ImageView backdropImage;
    TextView placeholderText;

    /**
     * List handed to PhotoViewer; bindTenant and bindPhotos both keep the store's main image at
     * index 0.
     */
    private List<Photo> photos;
    /**
     * Page the viewer opens at: showBackdrop resets it to 0 and onPhotoReturned sets it to the
     * position of the photo the viewer closed on.
     */
    private int currentPhotoIndex;
    /**
     * Created by openPhotoViewer and updated in place by getPlaceForPhoto, so the viewer must be
     * opened before it asks for a place.
     */
    private PhotoViewer.PhotoPlace photoPlace;

    private Set<Integer> pendingRequestCodes;
    /**
     * Static, so one value is shared by every instance: newInstance sets it and loadTenantIfNeeded
     * clears it after its first use of the skip path.
     */
    private static boolean skipTenantLoad;

    /**
     * Stores the layout id in the arguments; the skip flag is not put in the bundle but in the
     * static field.
     */
    public static Fragment newInstance(boolean isSkipTenantLoad) {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID_ARG, R.layout.restaurants_f);
        skipTenantLoad = isSkipTenantLoad;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tenantSubject = PublishSubject.create();
        pendingRequestCodes = new HashSet<>();
        // The order of these adds fixes page positions: 0 is the info page, which onViewCreated
        // selects first, followed by hours, reviews and promos.
        tabs.add(new TabItem(getString(R.string.restaurantInfoLabel), R.drawable.ic_tab_details) {
            @Override
            Fragment createFragment() {
                return StoreInfoFragment.newInstance();
            }
        });
        tabs.add(new TabItem(getString(R.string.store_opened_tab), R.drawable.ic_tab_hours) {
            @Override
            Fragment createFragment() {
                return StoreOpenHoursFragment.newInstance();
            }
        });
        tabs.add(new TabItem(getString(R.string.restaurantReviewsLabel), R.drawable.ic_tab_feedback) {
            @Override
            Fragment createFragment() {
                return StoreReviewsFragment.newInstance();
            }
        });
        tabs.add(new TabItem(getString(R.string.store_promo_tab), R.drawable.ic_tab_promo) {
            @Override
            Fragment createFragment() {
                return StorePromoFragment.newInstance();
            }
        });

    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void bindViews(View view) {
        tabLayout = findView(R.id.sliding_tabs);
        viewPager = findView(R.id.viewpager);
        toolbar = findView(R.id.main_toolbar);
        backdropImage = findView(R.id.main_backdrop);
        placeholderText = findView(R.id.store_placeholderText);
        collapsingToolbar = findView(R.id.collapsingToolbar);
        ((AppBarLayout) findView(R.id.store_appBarLayout)).addOnOffsetChangedListener(new AppBarOffsetListener());
        // The whole toolbar is the tap target for opening the backdrop photo in the viewer.
        toolbar.setOnClickListener(this::onBackdropClick);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.logScreen("mirotra.customer.store.details.common");

        getToolbarHelper().setupToolbar(toolbar);

        // Uses the activity's title until the tenant arrives; the placeholder shows its first
        // character, e.g. "Cafe" gives "C".
        String title = ((BaseActivity) getActivity()).getTitleText();
        if (!TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
            placeholderText.setText(title.substring(0, 1));
        }

        viewPager.setPageMargin((int) ApiClient.dpToPx(getActivity(), 32));
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With four pages and a limit of 3, every page stays alive whichever one is shown.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        // Must run after setupWithViewPager, which builds the tabs from the adapter; each tab then
        // gets the inflated title-and-icon view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }
        // selectTab marks the custom view selected, so it relies on the loop above having set one
        // on tab 0.
        selectTab(0);

        // The tenant request runs on the computation scheduler while bindTenant and the error
        // message run on the main thread, since both touch views.
        subscriptions.add(getObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::bindTenant,
                        this::showTenantError));
    }

    private void showTenantError(Throwable e) {
        showError(NetworkErrors.fromThrowable(e, this).getMessage());
    }

    /**
     * Binds the first tenant data, then starts a second request for the full store so the photo
     * list can grow beyond the main image.
     */
    private void bindTenant(StoreDetails storeDetails) {

        getActivity().setTitle(storeDetails.name);
        if (!TextUtils.isEmpty(storeDetails.name)) {
            placeholderText.setText(storeDetails.name.substring(0, 1));
        }

        showBackdrop(storeDetails.image);
        // Seeded with the main image alone so the viewer has one photo even if the detailed load
        // has not finished or fails.
        photos = new ArrayList<>();
        photos.add(storeDetails.image);

        subscriptions.add(Application.getInstance().getStoreRepository().loadStore(storeDetails.id)
                .subscribe(this::bindPhotos, this::showDetailsError));

    }

    /**
     * Rebuilds the list with the main image first and no duplicate of it, e.g. related [A, B, M]
     * with image M gives [M, A, B].
     */
    private void bindPhotos(StoreDetails detailedStore) {
        photos.clear();
        photos.addAll(detailedStore.relatedImages);
        photos.remove(detailedStore.image);
        photos.add(0, detailedStore.image);
    }

    private void showDetailsError(Throwable e) {
        showError(NetworkErrors.fromThrowable(e, this).getMessage());
    }

    @Override
    public Observable<StoreDetails> getObservable() {
        // Each subscription runs loadTenant again, so each subscriber triggers its own request;
        // BUFFER keeps values until the subscriber takes them.
        return Observable.create(this::loadTenant, Emitter.BackpressureMode.BUFFER);
    }

    private void loadTenant(Emitter emitter) {
        // A PublishSubject that has ended in an error passes that error to every later subscriber,
        // so a fresh one is made to let a new subscription retry.
        if (tenantSubject.hasThrowable()) {
            tenantSubject = PublishSubject.create();
        }

        // The emitter is attached before the fetch starts because a PublishSubject does not replay
        // values sent before subscription.
        tenantSubject.subscribe(emitter);
        ((BaseActivity) getActivity())
                .getTenantObservable()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onTenantLoaded,
                        this::onTenantError);
    }

    /**
     * Caches the store for the toolbar tap and for openBrowseOrMenu before sending it on to
     * subscribers.
     */
    private void onTenantLoaded(StoreDetails storeDetails) {
        tenant = storeDetails;
        tenantSubject.onNext(storeDetails);
    }

    private void onTenantError(Throwable error) {
        tenantSubject.onError(error);
    }

    @Override
    public boolean loadTenantIfNeeded() {
        if (skipTenantLoad) {
            super.loadTenantIfNeeded();
            skipTenantLoad = false;
        } else {
            Application.getInstance().getSessionRepository()
                    .getCurrentStore()
                    .doOnError(e -> logTenantError(e))
                    .subscribe(this::openBrowseOrMenu);
        }
        return false;
    }

    private static void logTenantError(Throwable e) {
        Logger.logMessage(TAG, "get tenant model failed");
        Logger.logException(e);
    }

    private void openBrowseOrMenu(StoreDto storeDto) {

        // A browsable store opens the browse section; a null or non-browsable one opens the menu
        // for the cached tenant's id.
        if (storeDto != null && storeDto.isBrowsable()) {
            Navigator.openSection(requireActivity(), FragmentTag.BROWSE);
        } else {
            Navigator.openMenu(requireActivity(), tenant.id);
        }

    }

    @Override
    public void addPendingRequest(int requestCode) {
        pendingRequestCodes.add(requestCode);
    }

    @Override
    public void removePendingRequest(int requestCode) {
        // This and clearPendingRequest both just drop the code from the set; removing a code that
        // is absent does nothing.
        pendingRequestCodes.remove(requestCode);
    }

    @Override
    public void clearPendingRequest(int requestCode) {
        pendingRequestCodes.remove(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are passed on, and then to every child fragment, so each tab page
        // can check the request code itself.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void selectTab(int index) {
        // An index outside the tab range gives a null tab and nothing happens.
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.getCustomView().setSelected(true);
            tab.select();
        }
    }

    /**
     * Pages, titles and icons all come from tabs, so the count follows that list.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }

        private int getTabIconRes(int position) {
            return tabs.get(position).getIconRes();
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new page fragment per call; the adapter asks only for positions whose
            // fragment is not already in the child manager.
            return tabs.get(position).createFragment();
        }

        public View createTabView(int position) {
            // Inflated without a parent because TabLayout attaches the view when it is set as the
            // tab's custom view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.common_ui_tab, null);
            TextView title = view.findViewById(R.id.tabTitle);
            ImageView icon = view.findViewById(R.id.tabIcon);
            title.setText(getPageTitle(position));
            icon.setImageResource(getTabIconRes(position));
            return view;
        }
    }

    class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when expanded and negative as it collapses; e.g. height 600,
            // trigger 300, offset -350 leaves 250 visible, below 300, so collapsed is true.
            collapsed = collapsingToolbar.getHeight() + verticalOffset < collapsingToolbar.getScrimVisibleHeightTrigger();
        }
    }

    private void onBackdropClick(View view) {
        // Opens only with the bar expanded and a bitmap in the backdrop, since openPhotoViewer
        // casts the drawable to BitmapDrawable and loads tenant.image.url.
        if (!collapsed
                && tenant != null
                && tenant.image != null
                && tenant.image.url != null
                && backdropImage.getDrawable() != null
                && backdropImage.getDrawable() instanceof BitmapDrawable) {

            openPhotoViewer();
        }
    }

    private void openPhotoViewer() {

        // The viewer animates from this place: window position, parent, current bitmap as
        // thumbnail and square corners.
        photoPlace = new PhotoViewer.PhotoPlace();
        int[] coordinates = new int[2];
        backdropImage.getLocationInWindow(coordinates);
        photoPlace.viewX = coordinates[0];
        photoPlace.viewY = coordinates[1] - 0;
        photoPlace.parentView = collapsingToolbar;
        photoPlace.imageReceiver = new ImageReceiver(backdropImage, false);
        photoPlace.thumb = ((BitmapDrawable) backdropImage.getDrawable()).getBitmap();
        photoPlace.radius = 0;

        // Extend the draw region by the part of the image cropped away by the backdrop
        Rect drawRect = new Rect();
        backdropImage.getDrawingRect(drawRect);
        Drawable drawable = backdropImage.getDrawable();
        // scale and boxScale are height over width of the image and the view; the larger one
        // decides which sides are extended.
        float scale = (float) drawable.getBounds().height() / drawable.getBounds().width();
        float boxScale = (float) drawRect.height() / drawRect.width();
        int clipVertical = 0;
        int clipHorizontal = 0;
        if (scale > boxScale) {
            // Image relatively taller than the view: e.g. view 1000x500 and image 800x800 give
            // (1.0 * 1000 - 500) / 2 = 250 added above and below, making 1000x1000.
            clipHorizontal = (int) (((scale * drawRect.width() - drawRect.height()) / 2));
            if (clipHorizontal < 0) {
                clipHorizontal = 0;
            }
        } else {
            // Image relatively wider: e.g. view 1000x500 and image 1600x400 (scale 0.25) give (500
            // / 0.25 - 1000) / 2 = 500 added left and right, making 2000x500.
            clipVertical = (int) (((drawRect.height() / scale - drawRect.width()) / 2));
            if (clipVertical < 0) {
                clipVertical = 0;
            }
        }

        // Grows the rect so its aspect matches the image; the same amounts go into the clip
        // additions so the viewer knows how much lies outside the view.
        drawRect.set(
                drawRect.left - clipVertical,
                drawRect.top - clipHorizontal,
                drawRect.right + clipVertical,
                drawRect.bottom + clipHorizontal
        );
        photoPlace.setDrawRegion(drawRect);
        photoPlace.clipTopAddition = clipHorizontal;
        photoPlace.clipBottomAddition = clipHorizontal;
        photoPlace.clipLeftAddition = clipVertical;
        photoPlace.clipRightAddition = clipVertical;

        photoPlace.onCloseAction = this::onPhotoReturned;
        // Hides the backdrop and chrome 140 ms after the viewer starts opening.
        backdropImage.postDelayed(this::hideChrome, 140);
        // Loads the image through the receiver at the fragment's width.
        photoPlace.imageReceiver.setImage(tenant.image.url, true, getView().getWidth(), false);

        PhotoViewer.getInstance().setParentActivity(getActivity());
        // Opens at currentPhotoIndex, so the viewer starts on the photo last returned from it, or
        // the main image after showBackdrop.
        PhotoViewer.getInstance().openPhoto(this, currentPhotoIndex, photos, true);
    }

    @Override
    public PhotoViewer.PhotoPlace getPlaceForPhoto(int index) {
        // Returns null for any index outside photos; every valid index maps to the same backdrop
        // place.
        if (index >= photos.size() || index <= -1) return null;
        int[] coordinates = new int[2];
        // Position and geometry are recomputed because the backdrop may have moved or changed size
        // since the viewer opened, e.g. after rotation.
        backdropImage.getLocationInWindow(coordinates);
        photoPlace.viewX = coordinates[0];
        photoPlace.viewY = coordinates[1] - 0;
        photoPlace.parentView = collapsingToolbar;
        photoPlace.thumb = ((BitmapDrawable) backdropImage.getDrawable()).getBitmap();
        photoPlace.radius = 0;

        Rect drawRect = new Rect();
        backdropImage.getDrawingRect(drawRect);
        Drawable drawable = backdropImage.getDrawable();
        float scale = (float) drawable.getBounds().height() / drawable.getBounds().width();
        float boxScale = (float) drawRect.height() / drawRect.width();
        int clipVertical = 0;
        int clipHorizontal = 0;
        if (scale > boxScale) {
            clipHorizontal = (int) (((scale * drawRect.width() - drawRect.height()) / 2));
            if (clipHorizontal < 0) {
                clipHorizontal = 0;
            }
        } else {
            clipVertical = (int) (((drawRect.height() / scale - drawRect.width()) / 2));
            if (clipVertical < 0) {
                clipVertical = 0;
            }
        }

        drawRect.set(
                drawRect.left - clipVertical,
                drawRect.top - clipHorizontal,
                drawRect.right + clipVertical,
                drawRect.bottom + clipHorizontal
        );
        photoPlace.setDrawRegion(drawRect);
        photoPlace.clipTopAddition = clipHorizontal;
        photoPlace.clipBottomAddition = clipHorizontal;
        photoPlace.clipLeftAddition = clipVertical;
        photoPlace.clipRightAddition = clipVertical;

        return photoPlace;
    }

    private void hideChrome() {
        // The backdrop is hidden while the viewer shows its copy, and tabs and toolbar fade out
        // over 200 ms.
        backdropImage.setVisibility(View.INVISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(tabLayout, "alpha", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(toolbar, "alpha", 1.0f, 0.0f)
        );
        animatorSet.setDuration(200);
        animatorSet.start();
        Activity activity = getActivity();
        // Full sensor lets the viewer rotate to landscape; lockOrientation returns to portrait
        // when it closes.
        if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    private void onPhotoReturned(Photo photo) {
        // A photo not found in the list gives -1, which is turned into 0 so the next open starts
        // on the main image.
        currentPhotoIndex = photos.indexOf(photo);
        if (currentPhotoIndex < 0) {
            currentPhotoIndex = 0;
        }
        // Loaded without fade so the returned photo shows at once when the backdrop becomes
        // visible.
        ImageLoader.load(photo.url, 234, true)
                .placeholder(R.color.transparent)
                .noFade()
                .into(backdropImage);
        backdropImage.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(tabLayout, "alpha", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(toolbar, "alpha", 0.0f, 1.0f)
        );
        animatorSet.setDuration(200);
        animatorSet.start();
        // Waits the 200 ms of the fade-in before locking to sensor portrait.
        new Handler().postDelayed(this::lockOrientation, 200);
    }

    private void lockOrientation() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void showBackdrop(Photo photo) {
        // A new tenant always restarts the viewer at the main image; with no image or URL the
        // backdrop is cleared.
        currentPhotoIndex = 0;
        if (photo != null && photo.url != null) {
            ImageLoader.load(photo.url, 234, true)
                    .placeholder(R.color.transparent)
                    .into(backdropImage);
        } else {
            backdropImage.setImageDrawable(null);
        }
    }

    /**
     * One tab: a title and icon for the tab view, and a factory for its page that each anonymous
     * subclass in onCreate supplies.
     */
    abstract static class TabItem {
        private final CharSequence title;
        private final int iconRes;

        TabItem(CharSequence title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        CharSequence getTitle() {
            return title;
        }

        abstract Fragment createFragment();
    }
}
