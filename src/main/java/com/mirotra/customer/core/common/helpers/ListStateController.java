package com.mirotra.customer.core.common.helpers;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Switches a screen between its loading, content, error and empty views: the view of the state
 * shown is visible (faded in when an animation is set), the others are gone. Loading again after
 * the content was shown uses the overlay loading view, if any, over the content.
 */
public class ListStateController {
    private final Builder views;
    private View shown;

    private ListStateController(Builder views) {
        this.views = views;
    }

    public void showLoading() {
        if (shown == views.contentView && views.overlayLoadingView != null) {
            setVisible(views.overlayLoadingView, true);
            return;
        }
        show(views.loadingView);
    }

    public void showContent() {
        show(views.contentView);
    }

    public void showError() {
        show(views.errorView);
    }

    public void showEmpty() {
        show(views.emptyView);
    }

    public boolean isLoading() {
        return shown == views.loadingView
                || views.overlayLoadingView != null && views.overlayLoadingView.getVisibility() == View.VISIBLE;
    }

    public boolean isContentShown() {
        return shown == views.contentView;
    }

    private void show(View target) {
        shown = target;
        for (View view : new View[]{views.loadingView, views.contentView, views.errorView, views.emptyView, views.overlayLoadingView}) {
            if (view != null && view != target) {
                setVisible(view, false);
            }
        }
        if (target != null) {
            setVisible(target, true);
        }
    }

    private void setVisible(View view, boolean visible) {
        boolean isVisible = view.getVisibility() == View.VISIBLE;
        if (visible == isVisible) {
            return;
        }
        int animation = visible ? views.fadeInAnimation : views.fadeOutAnimation;
        if (animation != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animation));
        }
        view.setVisibility(visible ? View.VISIBLE : views.keepState ? View.INVISIBLE : View.GONE);
    }

    /** Collects the state views and the fade animations. */
    public static class Builder {
        private View loadingView;
        private View contentView;
        private View errorView;
        private View emptyView;
        private View overlayLoadingView;
        private int fadeInAnimation;
        private int fadeOutAnimation;
        private boolean keepState;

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

        /** Shown over the content when loading again after the content was shown. */
        public Builder overlayLoadingView(View view) {
            overlayLoadingView = view;
            return this;
        }

        public Builder fadeInAnimation(int animRes) {
            fadeInAnimation = animRes;
            return this;
        }

        public Builder fadeOutAnimation(int animRes) {
            fadeOutAnimation = animRes;
            return this;
        }

        /** Hidden views keep their place in the layout (invisible rather than gone). */
        public Builder setKeepState(boolean keepState) {
            this.keepState = keepState;
            return this;
        }

        public ListStateController build() {
            return new ListStateController(this);
        }
    }
}
