package floorplan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A floor plan of a store, with its tables.
 */
public class FloorPlan {

    @SerializedName("tables")
    public List<FloorTable> tables;
}
