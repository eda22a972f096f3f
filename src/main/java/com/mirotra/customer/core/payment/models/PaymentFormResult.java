package com.mirotra.customer.core.payment.models;

/**
 * A payment form to show: its URL, or the HTML of the page, and the processor's reference for the
 * payment. openInWebView asks for the app's own web view rather than the browser.
 */
public class PaymentFormResult {

    public final String url;
    public final String html;
    public final String reference;
    public boolean openInWebView;

    public PaymentFormResult(String url, String html, String reference) {
        this.url = url;
        this.html = html;
        this.reference = reference;
    }
}
