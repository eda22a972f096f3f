package responses;

import api.ApiResponse;

/**
 * Answer to Stores/GetReviews: one page of a store's reviews.
 */
public class ReviewsResponse extends ApiResponse<Object> {
}
