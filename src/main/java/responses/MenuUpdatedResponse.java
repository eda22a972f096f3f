package responses;

import api.ApiResponse;

/**
 * Answer to Stores/GetMenuUpdated.
 */
public class MenuUpdatedResponse extends ApiResponse<Object> {
}
