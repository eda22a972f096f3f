package com.mirotra.customer.core.base.errors;

/**
 * An app error with a title and details shown to the user, both string resources.
 */
public class PosException extends RuntimeException {
    public final int titleRes;
    public final int detailsRes;

    public PosException(int titleRes, int detailsRes) {
        this.titleRes = titleRes;
        this.detailsRes = detailsRes;
    }
}
