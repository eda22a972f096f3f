package responses;

import api.ApiResponse;

/**
 * Answer to Stores/GetMenu2: the store's menu.
 */
public class MenuResponse extends ApiResponse<Object> {
}
