package appbar;

import androidx.annotation.NonNull;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Keeps an app bar from being dragged by touches on it: it moves only with the list it sits over.
 */
public class AppBarDragCallback extends AppBarLayout.Behavior.DragCallback {
    @Override
    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
        return false;
    }
}
