package responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import api.ApiResponse;

/**
 * Answer to Stores/GetReviews: one page of a store's reviews and how many the store has.
 */
public class ReviewsResponse extends ApiResponse<ReviewsResponse.ReviewsPage> {

    public static class ReviewsPage {
        @SerializedName("items")
        public List<Review> items;
        @SerializedName("totalCount")
        public int totalCount;
    }

    public static class Review {
        @SerializedName("author")
        public String author;
        @SerializedName("rating")
        public int rating;
        @SerializedName("text")
        public String text;
    }
}
