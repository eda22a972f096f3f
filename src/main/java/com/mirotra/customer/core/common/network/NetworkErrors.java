package com.mirotra.customer.core.common.network;

import com.mirotra.customer.core.auth.network.AuthService;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.network.errors.PosError;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.yumasoft.ypos.toki.customer.R;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.IOException;

/**
 * Network-wide services: the server version the app speaks and the account service that
 * refreshes tokens.
 */
public class NetworkErrors {
    private static final NetworkErrors INSTANCE = new NetworkErrors();

    private final AuthService authService = new AuthService();
    private final String message;

    private NetworkErrors() {
        this(null);
    }

    private NetworkErrors(String message) {
        this.message = message;
    }

    public static NetworkErrors getInstance() {
        return INSTANCE;
    }

    public static String getServerVersion() {
        return Application.getInstance().getString(R.string.server_version);
    }

    public AuthService getAuthService() {
        return authService;
    }

    /**
     * The error as the user reads it: the server's first error message, a network hint for a
     * failed connection, or the error's own message.
     */
    public static Throwable parse(Throwable error, Context context) {
        if (error instanceof PosErrorContainer && !((PosErrorContainer) error).getErrors().isEmpty()) {
            PosError first = ((PosErrorContainer) error).getErrors().get(0);
            return new Exception(first.message != null ? first.message : first.code, error);
        }
        if (error instanceof IOException) {
            return new Exception(context.getString(R.string.please_check_network_connection), error);
        }
        return error;
    }

    /** The error as a screen shows it. */
    public static NetworkErrors from(Throwable error, Fragment fragment) {
        return new NetworkErrors(getErrorMessage(error, fragment));
    }

    public static String getErrorMessage(Throwable error, Fragment fragment) {
        return parse(error, fragment.requireContext()).getMessage();
    }

    /** The user's text of an error made by from; null for the services instance. */
    public String getMessage() {
        return message;
    }
}
