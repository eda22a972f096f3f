package floorplan;

import com.google.gson.annotations.SerializedName;

/**
 * A table of a store's floor plan.
 */
public class FloorTable {

    @SerializedName("id")
    public String id;
}
