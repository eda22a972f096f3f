package androidx.compose.ui.node;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.res.ColorResources_androidKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Compose stand-in: ComposeUiNode. Each node shows as an Android view; its content nodes are the
 * children of that view (a Button, which is no ViewGroup, shows the text of its content). The
 * Companion gives the node constructor for Column/Row (a LinearLayout) and the setters that the
 * code applies to it: measure policy, composition locals, composite key hash.
 */
public final class ComposeUiNode {
    public static final Companion Companion = new Companion();

    public static final Function2 SET_MODIFIER = (node, modifier) -> {
        ((ComposeUiNode) node).setModifier((Modifier) modifier);
        return kotlin.Unit.INSTANCE;
    };

    /** ComposeUiNode.Companion. */
    public static final class Companion {
        Companion() {}

        public Function0 getConstructor() {
            // Every node here is a LinearLayout view, where Compose builds a LayoutNode measured
            // by its policy.
            return () -> new ComposeUiNode(new LinearLayout(Composer.current().context()));
        }

        /**
         * Ignores the hash, which Compose stores on the node.
         */
        public Function2 getSetCompositeKeyHash() {
            return (node, hash) -> kotlin.Unit.INSTANCE;
        }

        public Function2 getSetMeasurePolicy() {
            return (node, policy) -> {
                LinearLayout layout = (LinearLayout) ((ComposeUiNode) node).content;
                layout.setOrientation(((MeasurePolicy) policy).orientation);
                layout.setGravity(((MeasurePolicy) policy).gravity);
                return kotlin.Unit.INSTANCE;
            };
        }

        public Function2 getSetResolvedCompositionLocals() {
            // Ignores the locals, which Compose sets on the node.
            return (node, locals) -> kotlin.Unit.INSTANCE;
        }
    }

    /** The view added to the parent (a ScrollView around content when the modifier scrolls). */
    public View view;
    /** The view that holds the content nodes, or null. */
    public final ViewGroup content;
    private Modifier modifier = Modifier.Companion;

    public ComposeUiNode(View view) {
        this.view = view;
        this.content = view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /** Applies the modifier: background and scrolling here, sizes and padding in layoutParams. */
    public void setModifier(Modifier modifier) {
        this.modifier = modifier;
        // Only background and verticalScroll act here; clip stays in the chain but never clips,
        // unlike Compose, and the order of elements has no effect.
        for (Modifier element : modifier.elements()) {
            if (element.kind.equals("background")) {
                content().setBackgroundColor(ColorResources_androidKt.argb((Long) element.value));
            } else if (element.kind.equals("verticalScroll") && view == content) {
                ScrollView scroll = new ScrollView(view.getContext());
                scroll.addView(content, new FrameLayout.LayoutParams(-1, -2));
                view = scroll;
            }
        }
    }

    private View content() {
        return content != null ? content : view;
    }

    /** Shows the given nodes as this node's content, in order. */
    public void setChildren(List<ComposeUiNode> nodes) {
        if (content == null) {
            if (view instanceof Button) {
                StringBuilder text = new StringBuilder();
                for (ComposeUiNode node : nodes) {
                    if (node.view instanceof TextView) {
                        text.append(((TextView) node.view).getText());
                    }
                }
                ((Button) view).setText(text);
            }
            return;
        }
        boolean same = content.getChildCount() == nodes.size();
        for (int i = 0; same && i < nodes.size(); i++) {
            same = content.getChildAt(i) == nodes.get(i).view;
        }
        if (!same) {
            content.removeAllViews();
        }
        for (ComposeUiNode node : nodes) {
            ViewGroup.LayoutParams params = node.layoutParams(content);
            if (same) {
                node.view.setLayoutParams(params);
                continue;
            }
            if (node.view.getParent() != null) {
                ((ViewGroup) node.view.getParent()).removeView(node.view);
            }
            content.addView(node.view, params);
        }
    }

    private ViewGroup.LayoutParams layoutParams(ViewGroup parent) {
        float density = parent.getResources().getDisplayMetrics().density;
        boolean vertical = parent instanceof LinearLayout && ((LinearLayout) parent).getOrientation() == LinearLayout.VERTICAL;
        int width = -2;
        int height = -2;
        float weight = 0;
        int[] margins = new int[4];
        for (Modifier element : modifier.elements()) {
            Object value = element.value;
            switch (element.kind) {
                case "fillMaxWidth":
                    width = -1;
                    break;
                case "fillMaxSize":
                    width = -1;
                    height = -1;
                    break;
                case "width":
                    width = Math.round((Float) value * density);
                    break;
                case "height":
                    height = Math.round((Float) value * density);
                    break;
                case "size":
                    width = Math.round((Float) value * density);
                    height = width;
                    break;
                case "weight":
                    weight = (Float) value;
                    if (vertical) {
                        height = 0;
                    } else {
                        width = 0;
                    }
                    break;
                // Padding becomes an outer margin, so a background never covers it, unlike
                // Compose, where a background placed before padding also paints the padded area.
                case "padding":
                    float[] padding = (float[]) value;
                    for (int i = 0; i < 4; i++) {
                        margins[i] += Math.round(padding[i] * density);
                    }
                    break;
                default:
                    break;
            }
        }
        ViewGroup.MarginLayoutParams params = parent instanceof LinearLayout
                ? new LinearLayout.LayoutParams(width, height, weight)
                : new FrameLayout.LayoutParams(width, height);
        params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        return params;
    }
}
