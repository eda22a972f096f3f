package errors;

/**
 * A screen that shows a load error with a retry.
 */
public interface ErrorView {
    void onLoadError(Throwable error);

    void onRetryRequested();
}
