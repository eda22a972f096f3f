package app.paging;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import api.ApiResponse;
import items.PagedItem;

/**
 * The superclass is parameterised with PagedItem itself. ResultsBody separately maps the JSON
 * "results" array.
 */
public class PagedResults extends ApiResponse<PagedItem> {
    public static class ResultsBody {

        @SerializedName("results")
        public List<PagedItem> results;

    }
}
