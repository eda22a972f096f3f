package a8;

/**
 * Stand-in for Google Maps (renderer, not served): OnMapReadyCallback under the short name the
 * code uses; {@code j1} is onMapReady.
 */
public interface e_2 {
    void j1(c_2 map);
}
