package com.mirotra.customer.core.messages.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirotra.customer.core.base.activities.ToolbarActivity;
import com.mirotra.customer.core.base.fragments.BaseFragment;
import com.mirotra.customer.core.common.helpers.ListStateController;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.LoadState;
import com.mirotra.customer.core.messages.adapters.MessagesAdapter;
import com.mirotra.customer.core.messages.models.MessagesListViewModel;
import com.mirotra.customer.core.messages.network.dto.MessageDto;
import com.yumasoft.ypos.toki.customer.R;

import analytics.Analytics;
import responses.MessagesResponse;

public class MessagesListFragment extends BaseFragment {

    //region === Constants =============================================================================================
    private static final String TAG = "MessagesListFragment";
    //endregion

    //region === Fields ===============================================================================================
    private MessagesAdapter adapter;
    private TextView errorLabel;
    private ListStateController stateView;
    private SwipeRefreshLayout refreshLayout;
    private MessagesListViewModel viewModel;

    private boolean isLoading = false;

    private View notificationButton;
    //endregion

    //region === Override methods ====================================================================================================
    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(MessagesListViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.logEvent("mirotra.customer.messages.list");

        ToolbarActivity toolbarActivity = getToolbarActivity();

        Toolbar toolbar = view.findViewById(R.id.app_toolbar);
        toolbarActivity.setupToolbar(toolbar);
        toolbarActivity.setTitle(R.string.messagesActivityTitle);
        LayoutInflater inflater = LayoutInflater.from(toolbarActivity);
        inflater.inflate(R.layout.notification_button, toolbar, true);
        notificationButton = toolbar.findViewById(R.id.toolbar_notification_button);

        RecyclerView recyclerView = view.findViewById(R.id.messagesList);
        errorLabel = view.findViewById(R.id.error_label);
        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        view.findViewById(R.id.try_again_button).setOnClickListener(this::onTryAgainClicked);

        ((TextView) view.findViewById(R.id.empty_label)).setText(R.string.messages_label_empty);
        ((ImageView) view.findViewById(R.id.empty_icon)).setImageResource(R.drawable.ic_messages_empty);
        Button emptyButton = view.findViewById(R.id.empty_button);
        emptyButton.setText(R.string.try_again);
        emptyButton.setOnClickListener(this::onEmptyRetryClicked);
        stateView = new ListStateController.Builder()
                .loadingView(view.findViewById(R.id.loading_ui))
                .contentView(recyclerView)
                .errorView(view.findViewById(R.id.error_ui))
                .emptyView(view.findViewById(R.id.empty_ui))
                .fadeInAnimation(R.anim.new_fade_in)
                .fadeOutAnimation(R.anim.new_fade_out)
                .build();

        setupList(recyclerView);
        observeRefreshState();
    }

    public static Fragment newInstance() {
        Fragment fragment = new MessagesListFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(LAYOUT_ID_ARG, R.layout.messages_f_list);
        fragment.setArguments(arguments);

        return fragment;
    }
    //endregion

    //region === Events handling ====================================================================================================
    private void onEmptyRetryClicked(View v) {
        viewModel.runPrimaryAction();
    }

    private void observeRefreshState() {
        viewModel.refreshState.observe(getViewLifecycleOwner(), this::handleListState);
    }

    private void loadMessages() {
        if (notificationButton != null && viewModel != null && !isLoading) {
            isLoading = true;
            viewModel.loadFilteredMessages().subscribe(this::updateUnreadCount, throwable -> {
                isLoading = false;
                Logger.logException(throwable);
            });
        }
    }

    private void setupList(RecyclerView recyclerView) {
        adapter = new MessagesAdapter(getBaseActivity());
        adapter.loadMoreListener = this::onLoadMoreRequested;
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        viewModel.items.observe(getViewLifecycleOwner(), this::submitMessages);
        viewModel.networkState.observe(getViewLifecycleOwner(), this::updateAdapterState);
    }

    private void handleListState(LoadState loadState) {
        if (loadState == LoadState.LOADING) {
            refreshLayout.setRefreshing(true);
            stateView.showLoading();
            loadMessages();
        } else {
            if (loadState == LoadState.LOADED) {
                refreshLayout.setRefreshing(false);

                PagedList<MessageDto> data = viewModel.items.getValue();
                if (data == null || data.size() == 0) {
                    stateView.showEmpty();
                } else {
                    stateView.showContent();
                }

            } else {
                if (loadState.isError()) {
                    refreshLayout.setRefreshing(false);
                    stateView.showError();

                    errorLabel.setText(loadState.errorMessage);
                }
            }
        }
    }

    private void updateUnreadCount(MessagesResponse response) {
        isLoading = false;
        TextView notificationCount = notificationButton.findViewById(R.id.toolbar_notification_count);
        if (response.result == null || response.result.messages == null || response.result.unreadCount == null || response.result.unreadCount <= 0) {
            if (notificationCount != null) {
                notificationCount.setVisibility(View.GONE);
            }
        } else {
            notificationCount.setVisibility(View.VISIBLE);
            if (response.result.unreadCount != null) {
                notificationCount.setText(response.result.unreadCount.toString());
            }
            notificationCount.setAlpha(0);
            notificationCount.setScaleX(0);
            notificationCount.setScaleY(0);
            ViewCompat.animate(notificationCount)
                    .scaleX(1)
                    .scaleY(1)
                    .alpha(1)
                    .setDuration(1000)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
        }
    }

    private void onLoadMoreRequested() {
        viewModel.runSecondaryAction();
    }

    private void submitMessages(PagedList<MessageDto> messages) {
        adapter.submitList(messages);
    }

    private void updateAdapterState(LoadState loadState) {
        adapter.setLoadState(loadState);
    }

    private void onRefreshRequested() {
        viewModel.runPrimaryAction();
    }

    private void onTryAgainClicked(View view) {
        viewModel.runSecondaryAction();
    }
    //endregion
}
