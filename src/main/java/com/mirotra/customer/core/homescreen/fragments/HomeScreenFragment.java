package com.mirotra.customer.core.homescreen.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.base.activities.ToolbarActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.AppConstants;
import com.mirotra.customer.core.common.adapters.RegionClickListener;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.Preferences;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.misc.qr.QrScanner;
import com.mirotra.customer.core.common.models.FragmentTag;
import com.mirotra.customer.core.common.network.LoadState;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.common.utils.ResourceFormatter;
import com.mirotra.customer.core.homescreen.adapters.HomeScreenAdapter;
import com.mirotra.customer.core.homescreen.models.HomeScreenViewModel;
import com.mirotra.customer.core.homescreen.network.dto.ScreenItem;
import com.mirotra.customer.core.messages.network.dto.MessageType;
import com.yumasoft.ypos.toki.customer.R;
import responses.MessagesResponse;
import app.vending.VendingOrderHelper;
import location.LocationListener;
import databinding.FragmentHomeScreenBinding;
import rx.Single;
import callbacks.ScanCallback;
import analytics.Analytics;
import devices.DeviceInfo;
import payments.PaymentInfo;

public class HomeScreenFragment extends BaseFragment implements RegionClickListener {
    private static final String TAG = "HomeScreenFragment";

    private HomeScreenViewModel viewModel;
    /**
     * Read once when the fragment is constructed, so the app component must be set up before any
     * instance is created.
     */
    private final String accountId = Application.getAppComponent().getSettings().getAccountId();
    private QrScanner qrScanner;
    private HomeScreenAdapter adapter;
    private FragmentHomeScreenBinding binding = null;
    private ListStateController stateManager;
    private boolean notificationRequested = false;
    private View notificationButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(HomeScreenViewModel.class);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is valid only between onCreateView and onDestroyView.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The scanner exists only if a QR scan was started from this fragment.
        if (qrScanner != null)
            qrScanner.release();
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so data and location are reloaded whenever
        // the screen returns.
        viewModel.refresh();

        if (qrScanner != null)
            qrScanner.resume();

        requestLocation();
        loadNotifications();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.logScreen("shopapp.customer.homescreen");

        ToolbarActivity activity = getToolbarActivity();
        activity.setupToolbar(binding.toolbarLayout.toolbar);
        binding.toolbarLayout.toolbar.setTitle(getString(R.string.navDrawer_homescreen));

        binding.swipeRefresh.setOnRefreshListener(this::refreshAll);

        // attachToRoot is true, so the button becomes a child of the toolbar and can be found by
        // id right after.
        LayoutInflater.from(activity).inflate(R.layout.notification_button, binding.toolbarLayout.toolbar, true);
        notificationButton = binding.toolbarLayout.toolbar.findViewById(R.id.toolbar_notification_button);
        notificationButton.setOnClickListener(this::onNotificationClick);

        binding.emptyLayout.emptyImage.setImageResource(R.drawable.ic_homescreen_empty);
        binding.emptyLayout.emptyTitle.setText(R.string.homescreen_empty);
        binding.emptyLayout.emptyButton.setText(R.string.try_again);
        binding.emptyLayout.emptyButton.setOnClickListener(this::onRetryClick);

        stateManager = new ListStateController.Builder()
                .loadingView(binding.loadingLayout.loadingView)
                .contentView(binding.recyclerView)
                .errorView(binding.errorLayout.errorView)
                .emptyView(binding.emptyLayout.emptyView)
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build();

        // load data
        setupList(binding.recyclerView);
        // The list must be set up first, because handleStatus reads viewModel.items and switches
        // the views stateManager controls.
        observeStatus();
    }

    private void setupList(RecyclerView recyclerView) {
        adapter = new HomeScreenAdapter(this, requireActivity(), accountId);
        // The adapter's retry row calls retry(), while the empty-state button calls refresh().
        adapter.onRetryListener = this::reloadData;
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        viewModel.items.observe(getViewLifecycleOwner(), this::submitItems);
        viewModel.itemsStatus.observe(getViewLifecycleOwner(), this::updateStatus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == AppConstants.REQUEST_LOCATION_PERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                Application.getInstance().getLocationProvider().startLocationUpdates(this.getActivity(), false, true);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AppConstants.REQUEST_HOMESCREEN_UPDATE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK redraws every row. Other result codes leave the list as it is.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRegionClicked(int position) {
        ScreenItem item = adapter.getItemAt(position);

        if (item == null)
            return;

        // Points, QR and small QR regions all lead to the profile. Container ids not listed here
        // do nothing.
        if ((item.containerId == HomeScreenAdapter.ItemType.TYPE_POINTS.getContainerId())
                || (item.containerId == HomeScreenAdapter.ItemType.TYPE_QR.getContainerId())
                || item.containerId == HomeScreenAdapter.ItemType.TYPE_SMALL_QR.getContainerId()) {
            Navigator.openSection(requireActivity(), FragmentTag.PROFILE);
        } else if (item.containerId == HomeScreenAdapter.ItemType.TYPE_MAIN_STORE.getContainerId()) {
            Navigator.openMenu(requireActivity(), accountId);
        } else if (item.containerId == HomeScreenAdapter.ItemType.TYPE_STORES.getContainerId()) {
            Navigator.openSection(requireActivity(), FragmentTag.BROWSE);
        } else if (item.containerId == HomeScreenAdapter.ItemType.TYPE_NEW_ITEM.getContainerId()) {
            Navigator.openStore(requireActivity(), accountId, "is_new_item", false);
        } else if (item.containerId == HomeScreenAdapter.ItemType.TYPE_POPULAR_ITEMS.getContainerId()) {
            Navigator.openStore(requireActivity(), accountId, "is_popular", false);
        } else if (item.containerId == HomeScreenAdapter.ItemType.TYPE_SCAN_QR.getContainerId()) {
            // A new scanner is created on every scan tap, and the earlier one is released. The
            // latest is resumed in onResume and released in onDestroy.
            ScanCallback<String, Single> callback = this::scanQrAsync;
            if (qrScanner != null)
                qrScanner.release();
            qrScanner = new QrScanner(this, true, 1, callback);
            qrScanner.start();
        }
    }


    private void reloadData() {
        viewModel.retry();
    }

    private void submitItems(PagedList<ScreenItem> items) {
        adapter.submitList(items);
    }

    private void updateStatus(LoadState status) {
        adapter.setNetworkState(status);
    }

    private void handleStatus(LoadState status){
        if (status == LoadState.LOADING) {
            binding.swipeRefresh.setRefreshing(true);
            stateManager.showLoading();

            // Notifications are also fetched here, so a swipe refresh updates the badge. The
            // in-flight flag keeps this and onResume from sending two requests.
            loadNotifications();
        } else if (status == LoadState.LOADED) {
            binding.swipeRefresh.setRefreshing(false);

            // A null list and an empty list both count as empty after loading.
            PagedList<ScreenItem> pagedListItems = viewModel.items.getValue();
            if (pagedListItems == null || pagedListItems.size() == 0) {
                stateManager.showEmpty();
            } else {
                stateManager.showContent();
            }
        } else if (status.isError()){
            SharedPreferences preferences = Preferences.getDefault();

            // offline: show the saved card instead of the error
            if (preferences.contains("card_id")) {
                String cardId = preferences.getString("card_id", "");
                binding.swipeRefresh.setRefreshing(false);
                stateManager.showContent();
                showOfflineCard(cardId);
            } else {
                binding.swipeRefresh.setRefreshing(false);

                stateManager.showError();
                binding.errorLayout.errorText.setText(status.errorMessage);
            }
        }
    }

    private void showOfflineCard(String cardId) {
        // getView() is null once the view is destroyed, so a late error status does nothing.
        View view = getView();
        if (view == null) {
            return;
        }

        LayoutInflater inflater = getLayoutInflater();
        ViewGroup itemView = binding.container;
        // Clearing the container first means repeated errors replace the card rather than stacking
        // copies.
        itemView.removeAllViews();
        View convertView = inflater.inflate(R.layout.qr_offline, itemView, false);
        ((TextView) convertView.findViewById(R.id.profile_cardNumber)).setText(getString(R.string.profile_label_cardNumber, cardId));
        ((ImageView) convertView.findViewById(R.id.profile_barcode)).setImageBitmap(ResourceFormatter.createBarcode("shopapp://c/" + cardId));

        itemView.addView(convertView);

        TextView title = view.findViewById(R.id.error_title);
        TextView error = view.findViewById(R.id.error_label);
        Button tryAgain = view.findViewById(R.id.try_again_button);

        title.setText(getString(R.string.error));
        error.setText(getString(R.string.please_check_network_connection));

        // Try again reopens the home screen section rather than calling retry on the view model.
        tryAgain.setOnClickListener(this::onTryAgainClick);
    }

    private void observeStatus() {
        viewModel.status.observe(getViewLifecycleOwner(), this::handleStatus);
    }

    private void loadNotifications() {
        // No request without a signed-in user. The button exists only after onViewCreated has
        // inflated it into the toolbar.
        if (!AuthSession.isLoggedIn() || notificationButton == null || viewModel == null)
            return;

        if (notificationRequested)
            return;

        // The flag is set before subscribing and cleared when the request ends, so while a request
        // is outstanding, the calls from onResume and from the LOADING state return early.
        notificationRequested = true;
        viewModel.loadMessages().subscribe(this::showNotificationCount, error -> {
            notificationRequested = false;
            Logger.logException(error);
        });
    }

    private void showNotificationCount(MessagesResponse response) {
        notificationRequested = false;

        TextView view = notificationButton.findViewById(R.id.toolbar_notification_count);

        if (response.result != null && response.result.messages != null && response.result.unreadCount != null && response.result.unreadCount > 0) {
            // The first message's id is read here for the direct-open listener below.
            String messageId = response.result.messages.get(0).getId();

            view.setVisibility(View.VISIBLE);

            if (response.result.unreadCount != null) {
                view.setText(response.result.unreadCount.toString());
            }

            view.setAlpha(0);
            view.setScaleX(0);
            view.setScaleY(0);

            ViewCompat.animate(view)
                    .scaleX(1)
                    .scaleY(1)
                    .alpha(1)
                    .setDuration(1000)
                    .setInterpolator(new OvershootInterpolator())
                    .start();

            // A single rich message opens directly. Anything else opens the messages list. This
            // replaces the listener set in onViewCreated, so after a response with messages the
            // login check there no longer runs on click.
            if (response.result.unreadCount != null && response.result.unreadCount == 1
                    && (response.result.messages.get(0).type == MessageType.INFORMATIVE_RICH
                    || response.result.messages.get(0).type == MessageType.PROMO_RICH)) {
                notificationButton.setOnClickListener((v) -> {
                    Navigator.openMessage(requireActivity(), messageId, response.result.messages.get(0).subject);
                });
            } else {
                notificationButton.setOnClickListener((v) -> {
                    Navigator.openSection(requireActivity(), FragmentTag.MESSAGES);
                });
            }
        } else {
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    private Single<Boolean> scanQrAsync(String contents) {
        // The callable always yields TRUE, whether or not the code was valid. The outcome reaches
        // the user only through the order screen or an error dialog.
        return Single.fromCallable(() -> resolveQr(contents));
    }

    private Boolean resolveQr(String contents) throws Exception {
        DeviceInfo deviceInfo = ApiClient.parseVendingQr(contents);

        // Both deviceId and deviceCode are needed to open a vending order. Payment info is then
        // fetched by deviceId alone.
        if ((deviceInfo != null) && (deviceInfo.deviceId != null) && (deviceInfo.deviceCode != null)) {
            Application.getAppComponent().getVendingRepository().getPaymentInfo(deviceInfo.deviceId)
                    .subscribe(paymentInfo -> openScannedDevice(deviceInfo, paymentInfo), this::showQrError);
        } else {
            DialogHelper.showError(requireActivity(), getString(R.string.wrong_qr));
        }

        return Boolean.TRUE;
    }

    private void openScannedDevice(DeviceInfo deviceInfo, PaymentInfo paymentInfo) {
        VendingOrderHelper.createOrder(requireActivity(), paymentInfo.details.id, deviceInfo.deviceId, paymentInfo.details);
    }

    private void showQrError(Throwable error) {
        DialogHelper.showError(requireActivity(), getString(R.string.wrong_qr_vending_device));
    }

    /**
     * Notifications are not requested here directly. They follow from the LOADING status the
     * refresh produces.
     */
    private void refreshAll() {
        viewModel.refresh();
        requestLocation();
    }

    private void requestLocation() {
        LocationListener listener = this::updateLocation;
        Application.getInstance().getLocationProvider().requestLocation(Application.getInstance().getApplicationContext(), listener).subscribe();
    }

    private void updateLocation(Location location) {
        // Locations that arrive before setupList has created the adapter are dropped.
        if (adapter != null) {
            adapter.setLocation(location);
        }
    }

    private void onNotificationClick(View view) {
        if (!AuthSession.isLoggedIn()) {
            Navigator.openLogin(requireActivity());
        } else {
            Navigator.openSection(requireActivity(), FragmentTag.MESSAGES);
        }
    }

    private void onRetryClick(View view) {
        viewModel.refresh();
    }

    private void onTryAgainClick(View view) {
        Navigator.openSection(requireActivity(), FragmentTag.HOMESCREEN);
    }

    public static HomeScreenFragment newInstance() {
        Bundle args = new Bundle();
        // The layout id travels as the "layoutIdArg" argument. This class itself inflates through
        // the binding in onCreateView.
        args.putInt(LAYOUT_ID_ARG, R.layout.home_screen);

        HomeScreenFragment fragment = new HomeScreenFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
