package api;

/**
 * The app's API service as ApiServiceProvider hands it out.
 */
public interface ApiService {
}
