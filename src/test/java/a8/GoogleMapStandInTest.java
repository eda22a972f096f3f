package a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapStandInTest {

    @Test
    public void markerTapShowsTheAdaptersInfoWindowWhoseTapReachesTheListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        i_2 fragment = new i_2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<c_2> maps = new ArrayList<>();
        fragment.o2(maps::add);
        shadowOf(Looper.getMainLooper()).idle();
        c_2 map = maps.get(0);

        List<c8.d_2> clicked = new ArrayList<>();
        map.h(new c_2.a_2() {
            @Override
            public View a(c8.d_2 marker) {
                return null;
            }

            @Override
            public View b(c8.d_2 marker) {
                TextView window = new TextView(activity);
                window.setText("Info " + marker.getTitle());
                return window;
            }
        });
        map.l(clicked::add);
        c8.d_2 marker = map.a(new c8.e_2().n1(new LatLng(55.75, 37.62)).o1("Store"));
        c8.d_2 other = map.a(new c8.e_2().n1(new LatLng(55.76, 37.63)).o1("Other"));
        assertEquals(2, map.getMarkers().size());

        marker.getView().performClick();
        assertEquals("Info Store", ((TextView) map.getInfoWindow()).getText().toString());
        map.getInfoWindow().performClick();
        assertEquals(1, clicked.size());
        assertSame(marker, clicked.get(0));

        marker.c();
        assertEquals(1, map.getMarkers().size());
        assertSame(other, map.getMarkers().get(0));
        assertNull(map.getInfoWindow());
    }
}
