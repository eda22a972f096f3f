package promoresponses;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.promo.network.dto.Promo;

import java.util.List;

import api.ApiResponse;

/**
 * Answer to Promo/GetFiltered: one page of promos and the total number of matches (nextKey).
 */
public class PromosResponse extends ApiResponse<Object> {
    @SerializedName("result")
    public Result result;

    public static class Result {
        @SerializedName("promos")
        public List<Promo> promos;

        @SerializedName("nextKey")
        public Integer nextKey;
    }
}
