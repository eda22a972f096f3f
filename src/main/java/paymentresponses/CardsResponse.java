/*
 * Gson reads the reply's data object into Cards, whose cards array becomes the list of CardItem
 * entries.
 */
package paymentresponses;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import api.ApiResponse;

import paymentmodels.CardItem;

/**
 * Reply of the saved-cards call.
 */
public class CardsResponse extends ApiResponse<CardsResponse.Cards> {

    public static class Cards {

        @SerializedName("cards")
        public List<CardItem> cards;
    }
}
