package a8;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps (renderer, not served): GoogleMap under the short name the code uses,
 * with the members it calls under short names; the work is the stand-in GoogleMap's.
 */
public class c_2 extends GoogleMap {
    private boolean myLocationEnabled;

    public c_2(LinearLayout view) {
        super(view);
    }

    /** addMarker */
    public c8.d_2 a(MarkerOptions options) {
        return (c8.d_2) addMarker(options);
    }

    /** getCameraPosition */
    public CameraPosition d() {
        return position;
    }

    /** getProjection */
    public Projection e() {
        return projection();
    }

    /** getUiSettings */
    public UiSettings f() {
        return getUiSettings();
    }

    /** setInfoWindowAdapter */
    public void h(a_2 adapter) {
        setInfoWindowAdapter(adapter);
    }

    /** setMyLocationEnabled */
    public void i(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** setOnCameraIdleListener */
    public void j(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** setOnCameraMoveStartedListener */
    public void k(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    /** setOnInfoWindowClickListener */
    public void l(OnInfoWindowClickListener listener) {
        infoWindowClickListener = marker -> listener.onInfoWindowClick((c8.d_2) marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(c8.d_2 marker);
    }

    /** GoogleMap.InfoWindowAdapter: {@code a} is getInfoContents, {@code b} getInfoWindow. */
    public interface a_2 extends InfoWindowAdapter {
        View a(c8.d_2 marker);

        View b(c8.d_2 marker);

        @Override
        default View a(Marker marker) {
            return a((c8.d_2) marker);
        }

        @Override
        default View b(Marker marker) {
            return b((c8.d_2) marker);
        }
    }
}
