/*
 * One test of AspectRatioSizeSelector against a 1920×1080 viewfinder: choosing the best of several
 * preview sizes, and the rectangle that a given preview size covers.
 */
package preview.sizing;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The scanner's preview size: closest in size and even more in aspect ratio, covering the view. */
@RunWith(RobolectricTestRunner.class)
public class PreviewSizeSelectorTest {

    @Test
    public void picksTheBestPreviewSizeAndItsRectangle() {
        AspectRatioSizeSelector selector = new AspectRatioSizeSelector();
        Size viewfinder = new Size(1920, 1080);
        List<Size> sizes = new ArrayList<>(List.of(new Size(0, 0), new Size(1920, 1440), new Size(1280, 720)));
        // 1280×720 has the viewfinder's 16:9 ratio, so it beats 1920×1440 at 4:3, even though
        // 1920×1440 is closer in width; the 0×0 size loses too.
        assertEquals(new Size(1280, 720), selector.selectBest(sizes, viewfinder));
        // selectBest reorders the list it is given: the first entry, 0×0, ends up third.
        assertEquals(new Size(0, 0), sizes.get(2));
        sizes.add(new Size(1920, 1080));
        // Once an exact 1920×1080 match is in the list, it wins.
        assertEquals(new Size(1920, 1080), selector.selectBest(sizes, viewfinder));
        // The 640×480 preview gives a rectangle the full size of the 1920×1080 viewfinder.
        assertEquals(new Rect(0, 0, 1920, 1080), selector.getPreviewRect(new Size(640, 480), viewfinder));
    }
}
