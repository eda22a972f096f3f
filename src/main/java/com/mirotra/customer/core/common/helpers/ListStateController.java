package com.mirotra.customer.core.common.helpers;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Switches a list screen between its loading, content, empty and error views: the one shown fades
 * in, the others fade out and are hidden. Views not given are skipped.
 */
public class ListStateController {
    private final View loadingView;
    private final View contentView;
    private final View errorView;
    private final View emptyView;
    private final int inAnimation;
    private final int outAnimation;

    private ListStateController(Builder builder) {
        loadingView = builder.loadingView;
        contentView = builder.contentView;
        errorView = builder.errorView;
        emptyView = builder.emptyView;
        inAnimation = builder.inAnimation;
        outAnimation = builder.outAnimation;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        show(contentView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    private void show(View shown) {
        for (View view : new View[]{loadingView, contentView, errorView, emptyView}) {
            if (view == null) {
                continue;
            }
            boolean visible = view == shown;
            if (visible == (view.getVisibility() == View.VISIBLE)) {
                continue;
            }
            int animation = visible ? inAnimation : outAnimation;
            if (animation != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animation));
            }
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static class Builder {
        private View loadingView;
        private View contentView;
        private View errorView;
        private View emptyView;
        private int inAnimation;
        private int outAnimation;

        public Builder setLoadingView(View view) {
            loadingView = view;
            return this;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setErrorView(View view) {
            errorView = view;
            return this;
        }

        public Builder setEmptyView(View view) {
            emptyView = view;
            return this;
        }

        public Builder setInAnimation(int animation) {
            inAnimation = animation;
            return this;
        }

        public Builder setOutAnimation(int animation) {
            outAnimation = animation;
            return this;
        }

        public ListStateController build() {
            return new ListStateController(this);
        }
    }
}
