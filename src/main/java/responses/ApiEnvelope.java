package responses;

import api.ApiResponse;

/**
 * An answer whose data is read as plain JSON values.
 */
public class ApiEnvelope extends ApiResponse<Object> {
}
