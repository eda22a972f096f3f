/*
 * Gson shape of the personal-promos answer: the promos come in the nested result object, read from
 * its promos list.
 */
package promoresponses;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.promo.network.dto.PersonalPromo;

import java.util.List;

import api.ApiResponse;

/**
 * Answer to Promo/GetPersonal: all promos of the signed-in customer.
 */
public class PersonalPromosResponse extends ApiResponse<Object> {
    @SerializedName("result")
    public Result result;

    public static class Result {
        @SerializedName("promos")
        public List<PersonalPromo> promos;
    }
}
