/*
 * Gson maps this page's payload, a "results" list of CountedItem and an integer "count" returned
 * by getCount, as the ApiResponse data.
 */
package app.paging;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import api.ApiResponse;
import items.CountedItem;

public class CountedPage extends ApiResponse<CountedPage.CountedResults> {

    public static class CountedResults {

        @SerializedName("results")
        public List<CountedItem> results;
        @SerializedName("count")
        public Integer count;

        public Integer getCount() {
            return count;
        }
    }
}
