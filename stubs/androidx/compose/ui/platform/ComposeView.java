package androidx.compose.ui.platform;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g0.k_2;

/**
 * Compose stand-in: ComposeView. setContent composes the content into this view (once attached
 * to a window) as Android views; state changes recompose it.
 */
public class ComposeView extends FrameLayout {
    private final k_2 composer;
    private gh.p_2 content;
    private k4_2 strategy;

    public ComposeView(Context context, AttributeSet attrs, int defStyleAttr, int mask, hh.g_2 marker) {
        super(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
        composer = new k_2(context, new n1.g_2(this));
    }

    public final void setViewCompositionStrategy(k4_2 strategy) {
        this.strategy = strategy;
    }

    public final void setContent(gh.p_2 content) {
        this.content = content;
        if (isAttachedToWindow()) {
            composer.compose(content);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (content != null) {
            composer.compose(content);
        }
    }
}
