/*
 * Orders camera preview resolutions by a score that subclasses define and picks the top one.
 * Subclasses also decide the rect that the chosen preview occupies.
 */
package preview.sizing;

import android.graphics.Rect;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.journeyapps.barcodescanner.Size;

public abstract class PreviewSizeSelector {
    private static final String TAG = "PreviewSizeSelector";

    public abstract Rect getPreviewRect(Size candidatePreviewSize, Size targetViewfinderSize);

    protected abstract float score(Size candidatePreviewSize, Size targetViewfinderSize);

    public List sortBySuitability(List camPreviewResolutions, final Size targetViewfinderSize) {
        if (targetViewfinderSize == null) {
            // Without a viewfinder size the list is returned unsorted, so selectBest then takes
            // its first entry as given.
            return camPreviewResolutions;
        }

        // Sorts the caller's list in place and returns that same list. Collections.sort is stable,
        // so sizes with equal scores keep their input order.
        // Highest score first
        Collections.sort(camPreviewResolutions, new Comparator<Size>() {
            public int compare(Size size, Size size2) {
                // Float.compare receives size2's score first, which puts higher scores ahead. Each
                // comparison recomputes both scores.
                float score = score(size, targetViewfinderSize);
                return Float.compare(score(size2, targetViewfinderSize), score);
            }
        });

        return camPreviewResolutions;
    }

    public Size selectBest(List camPreviewResolutions, Size targetViewfinderSize) {
        camPreviewResolutions = sortBySuitability(camPreviewResolutions, targetViewfinderSize);
        Log.i(TAG, "Viewfinder size: " + targetViewfinderSize);
        Log.i(TAG, "Preview in order of preference: " + camPreviewResolutions);
        // The list must be non-empty, or get(0) throws IndexOutOfBoundsException. The caller's
        // list is left sorted.
        return (Size) camPreviewResolutions.get(0);
    }
}
