package com.mirotra.customer.core.common.network;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.auth.network.AuthService;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Network-wide services: the server version the app speaks and the account service that
 * refreshes tokens.
 */
public class NetworkErrors {
    private static final NetworkErrors INSTANCE = new NetworkErrors();

    private final AuthService authService = new AuthService();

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
     * The error to show the user: the server's own error as it is, anything else (no answer, an
     * HTTP failure) as a network error.
     */
    public static Throwable getError(Throwable error, Fragment fragment) {
        if (error instanceof PosErrorContainer && error.getMessage() != null) {
            return error;
        }
        return new Exception(fragment.getString(R.string.please_check_network_connection), error);
    }

    /** An alert with the error's message and an OK button. */
    public static Dialog createErrorDialog(Throwable error, Fragment fragment) {
        return new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.error)
                .setMessage(getError(error, fragment).getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
