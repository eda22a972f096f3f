package ib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PolyUtilTest {

    /** An L-shaped region: the square 0..2 x 0..2 without its north-east quarter. */
    private static final List<LatLng> L_SHAPE = Arrays.asList(new LatLng(0, 0), new LatLng(0, 2),
            new LatLng(1, 2), new LatLng(1, 1), new LatLng(2, 1), new LatLng(2, 0));

    @Test
    public void containsLocationFollowsTheOutlineOfAConcavePolygon() {
        for (boolean geodesic : new boolean[] {true, false}) {
            assertTrue(b_2.b(new LatLng(0.5, 0.5), L_SHAPE, geodesic));
            assertTrue(b_2.b(new LatLng(1.5, 0.5), L_SHAPE, geodesic));
            assertFalse(b_2.b(new LatLng(1.5, 1.5), L_SHAPE, geodesic));
            assertFalse(b_2.b(new LatLng(-0.5, 0.5), L_SHAPE, geodesic));
            assertFalse(b_2.b(new LatLng(0.5, 3), L_SHAPE, geodesic));
        }
    }

    @Test
    public void geodesicEdgesBowTowardThePole() {
        // A great circle between two points on latitude 60 runs north of that parallel.
        List<LatLng> band = Arrays.asList(new LatLng(50, -30), new LatLng(50, 30),
                new LatLng(60, 30), new LatLng(60, -30));
        LatLng justNorth = new LatLng(60.5, 0);
        assertTrue(b_2.b(justNorth, band, true));
        assertFalse(b_2.b(justNorth, band, false));
    }

    @Test
    public void regionAcrossTheAntimeridian() {
        List<LatLng> box = Arrays.asList(new LatLng(-1, 179), new LatLng(-1, -179),
                new LatLng(1, -179), new LatLng(1, 179));
        assertTrue(b_2.b(new LatLng(0, 180), box, true));
        assertTrue(b_2.b(new LatLng(0, -179.5), box, false));
        assertFalse(b_2.b(new LatLng(0, 0), box, true));
    }
}
