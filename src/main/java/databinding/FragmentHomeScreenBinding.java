/*
 * Wraps the inflated home screen layout and looks up each view once in the constructor, so callers
 * read fields instead of calling findViewById. The four included blocks (toolbar, empty, loading,
 * error) get small holder classes that search only inside their include's root, while the swipe
 * refresh, recycler view and container are found on the root directly. An instance can only come
 * from inflate, and getRoot then gives the view to return from the fragment.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yumasoft.ypos.toki.customer.R;

/**
 * View binding of fragment_home_screen (written by hand), with its included toolbar, empty,
 * loading and error layouts.
 */
public final class FragmentHomeScreenBinding {
    private final View root;
    public final ToolbarLayout toolbarLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final EmptyLayout emptyLayout;
    public final LoadingLayout loadingLayout;
    public final RecyclerView recyclerView;
    public final ErrorLayout errorLayout;
    public final ViewGroup container;

    /**
     * Each include's root is found by its include id and handed to its holder, so the inner ids
     * are looked up only within that block.
     */
    private FragmentHomeScreenBinding(View root) {
        this.root = root;
        toolbarLayout = new ToolbarLayout(root.findViewById(R.id.toolbar_layout));
        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        emptyLayout = new EmptyLayout(root.findViewById(R.id.empty_layout));
        loadingLayout = new LoadingLayout(root.findViewById(R.id.loading_layout));
        recyclerView = root.findViewById(R.id.recycler_view);
        errorLayout = new ErrorLayout(root.findViewById(R.id.error_layout));
        container = root.findViewById(R.id.container);
    }

    /**
     * With attachToParent true, LayoutInflater returns parent itself, so root and every lookup
     * then cover the whole parent; with false, root is the layout's own top view.
     */
    public static FragmentHomeScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentHomeScreenBinding(inflater.inflate(R.layout.fragment_home_screen, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }

    public static final class ToolbarLayout {
        public final Toolbar toolbar;

        ToolbarLayout(View view) {
            toolbar = view.findViewById(R.id.toolbar);
        }
    }

    /**
     * The include's root is kept as emptyView so the whole block can be shown or hidden at once,
     * next to its image, title and button.
     */
    public static final class EmptyLayout {
        public final View emptyView;
        public final ImageView emptyImage;
        public final TextView emptyTitle;
        public final Button emptyButton;

        EmptyLayout(View view) {
            emptyView = view;
            emptyImage = view.findViewById(R.id.empty_image);
            emptyTitle = view.findViewById(R.id.empty_title);
            emptyButton = view.findViewById(R.id.empty_button);
        }
    }

    /**
     * Only the include root is kept, as this block has no inner views to look up.
     */
    public static final class LoadingLayout {
        public final View loadingView;

        LoadingLayout(View view) {
            loadingView = view;
        }
    }

    /**
     * errorView is the whole included block, for toggling visibility; errorText is the one inner
     * view the caller writes the message into.
     */
    public static final class ErrorLayout {
        public final View errorView;
        public final TextView errorText;

        ErrorLayout(View view) {
            errorView = view;
            errorText = view.findViewById(R.id.error_text);
        }
    }
}
