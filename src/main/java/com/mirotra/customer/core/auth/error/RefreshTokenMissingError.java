package com.mirotra.customer.core.auth.error;

import com.mirotra.customer.core.base.errors.PosException;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Represents an error indicating that the refresh token is missing.
 */
public class RefreshTokenMissingError extends PosException {
    /**
     * Shows the generic unexpected-error title and details rather than a token-specific message.
     */
    public RefreshTokenMissingError() {
        super(R.string.unexpected_error_title, R.string.unexpected_error_details);
    }
}
