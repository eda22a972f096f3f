package webview;

import com.google.gson.annotations.SerializedName;

/**
 * A legal document: its title and the address of its HTML.
 */
public class LegalDocument {
    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;
}
