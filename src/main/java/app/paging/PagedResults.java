package app.paging;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import api.ApiResponse;
import items.PagedItem;

/**
 * The superclass's data is the ResultsBody, which maps the JSON "results" array.
 */
public class PagedResults extends ApiResponse<PagedResults.ResultsBody> {
    public static class ResultsBody {

        @SerializedName("results")
        public List<PagedItem> results;

    }
}
