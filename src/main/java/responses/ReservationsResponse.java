package responses;

import api.ApiResponse;

/**
 * Answer to Stores/GetReservations.
 */
public class ReservationsResponse extends ApiResponse<Object> {
}
