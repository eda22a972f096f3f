/*
 * Scores camera preview sizes by closeness to the viewfinder and makes the preview rect cover the
 * whole viewfinder.
 */
package preview.sizing;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

public class AspectRatioSizeSelector extends PreviewSizeSelector {
    private static float reciprocalIfBelowOne(float f) {
        return f < 1 ? 1 / f : f;
    }

    // Favours sizes close to the viewfinder in both dimensions, and even more so in aspect ratio.
    @Override
    protected float score(Size size, Size viewfinder) {
        if (size.width <= 0 || size.height <= 0) {
            return 0;
        }

        float widthRatio = size.width * 1f / viewfinder.width;
        float heightRatio = size.height * 1f / viewfinder.height;
        float diffRatioX = reciprocalIfBelowOne(widthRatio);
        float diffRatioY = reciprocalIfBelowOne(heightRatio);

        // Example: a 1280x720 size against a 1920x1080 viewfinder has width and height ratios of
        // 1.5 each after the reciprocal, so diff is 1/1.5/1.5, about 0.444.
        float diff = 1 / diffRatioX / diffRatioY;

        float thisRatio = size.width * 1f / size.height;
        float canvasRatio = viewfinder.width * 1f / viewfinder.height;
        float ratioOff = reciprocalIfBelowOne(thisRatio / canvasRatio);
        // A mismatched aspect ratio divides the score by its offset cubed. For example, an offset
        // of 1.2 cuts the score by about 1.73.
        diff *= 1 / ratioOff / ratioOff / ratioOff;
        return diff;
    }

    @Override
    public Rect getPreviewRect(Size candidatePreviewSize, Size targetViewfinderSize) {
        return new Rect(0, 0, targetViewfinderSize.width, targetViewfinderSize.height);
    }
}
