/*
 * Declares a single getter through which implementers supply an ApiService.
 */
package app.api;

import api.ApiService;

public interface ApiServiceProvider {
    ApiService getApiService();
}
