package androidx.compose.ui.platform;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Compose stand-in: ComposeView. setContent composes the content into this view as Android views
 * once it is attached to a window; from then on state changes recompose it.
 */
public class ComposeView extends FrameLayout {
    private final Composer composer;
    private Function2 content;
    private boolean composed;

    public ComposeView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        super(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
        composer = new Composer(context, new ComposeUiNode(this));
    }

    /** In this stand-in every strategy disposes the composition when the view leaves its window. */
    public final void setViewCompositionStrategy(ViewCompositionStrategy strategy) {
    }

    public final void setContent(Function2 content) {
        this.content = content;
        composed = false;
        if (isAttachedToWindow()) {
            compose();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        compose();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        composer.dispose();
        composed = false;
    }

    private void compose() {
        if (content != null && !composed) {
            composed = true;
            composer.compose(content);
        }
    }
}
