package com.mirotra.customer.core.common.helpers;

import android.text.TextUtils;
import android.util.Patterns;

import com.mirotra.customer.core.common.application.Application;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Checks an e-mail address as the user typed it.
 */
public final class EmailValidator {
    private EmailValidator() {
    }

    /** Null for a valid address, otherwise the error text to show. */
    public static String validate(String email) {
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            return Application.getInstance().getString(R.string.email_invalid);
        }
        return null;
    }
}
