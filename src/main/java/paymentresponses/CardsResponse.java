package paymentresponses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import paymentmodels.CardItem;

/**
 * Reply of the saved-cards call.
 */
public class CardsResponse {

    @SerializedName("data")
    public Cards data;

    public static class Cards {

        @SerializedName("cards")
        public List<CardItem> cards;
    }
}
