package web;

/**
 * The address of a page the app loads.
 */
public final class WebUrl {
    public final String url;

    public WebUrl(String url) {
        this.url = url;
    }
}
