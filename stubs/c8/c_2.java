package c8;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Stand-in for Google Maps (renderer, not served): BitmapDescriptorFactory under the short name
 * the code uses.
 */
public final class c_2 {
    private c_2() {}

    /** fromBitmap */
    public static BitmapDescriptor a(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
