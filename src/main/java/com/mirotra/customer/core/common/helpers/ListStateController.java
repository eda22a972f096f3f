package com.mirotra.customer.core.common.helpers;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Shows one of a screen's state views (loading, content, error, empty) and hides the others,
 * fading the shown one in and the hidden ones out. Views not given are skipped.
 */
public class ListStateController {

    private final View loadingView;
    private final View contentView;
    private final View errorView;
    private final View emptyView;
    private final int fadeIn;
    private final int fadeOut;
    private View shown;

    private ListStateController(Builder builder) {
        loadingView = builder.loadingView;
        contentView = builder.contentView;
        errorView = builder.errorView;
        emptyView = builder.emptyView;
        fadeIn = builder.fadeIn;
        fadeOut = builder.fadeOut;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(contentView);
    }

    public void showError() {
        show(errorView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public boolean isLoading() {
        return shown != null && shown == loadingView;
    }

    public boolean isContentShown() {
        return shown != null && shown == contentView;
    }

    private void show(View view) {
        for (View state : new View[]{loadingView, contentView, errorView, emptyView}) {
            if (state == null || state == view) {
                continue;
            }
            if (state.getVisibility() == View.VISIBLE && fadeOut != 0) {
                state.startAnimation(AnimationUtils.loadAnimation(state.getContext(), fadeOut));
            }
            state.setVisibility(View.GONE);
        }
        if (view != null) {
            if (view.getVisibility() != View.VISIBLE && fadeIn != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), fadeIn));
            }
            view.setVisibility(View.VISIBLE);
        }
        shown = view;
    }

    public static class Builder {
        private View loadingView;
        private View contentView;
        private View errorView;
        private View emptyView;
        private int fadeIn;
        private int fadeOut;

        public Builder loadingView(View view) {
            loadingView = view;
            return this;
        }

        public Builder contentView(View view) {
            contentView = view;
            return this;
        }

        public Builder errorView(View view) {
            errorView = view;
            return this;
        }

        public Builder emptyView(View view) {
            emptyView = view;
            return this;
        }

        public Builder fadeInAnimation(int anim) {
            fadeIn = anim;
            return this;
        }

        public Builder fadeOutAnimation(int anim) {
            fadeOut = anim;
            return this;
        }

        public ListStateController build() {
            return new ListStateController(this);
        }
    }
}
