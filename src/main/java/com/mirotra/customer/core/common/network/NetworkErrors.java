package com.mirotra.customer.core.common.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.auth.network.AuthService;
import com.mirotra.customer.core.base.errors.PosException;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.yumasoft.ypos.toki.customer.R;

import java.io.IOException;

/**
 * Network-wide services (the server version the app speaks and the account service that
 * refreshes tokens), and an error turned into what the user is told: a title, a message and the
 * server's error code, if any.
 */
public class NetworkErrors {
    private static final NetworkErrors INSTANCE = new NetworkErrors(null, null, null);

    private final AuthService authService = new AuthService();

    public final String title;
    public final String message;
    private final String code;

    private NetworkErrors(String title, String message, String code) {
        this.title = title;
        this.message = message;
        this.code = code;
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
     * The server's own message for an answer with errors, the app's texts for its own errors, a
     * connection message for a network failure, and a general message for anything else.
     */
    public static NetworkErrors fromThrowable(Throwable error, Context context) {
        if (error instanceof PosErrorContainer) {
            PosErrorContainer container = (PosErrorContainer) error;
            String code = container.getErrors().isEmpty() ? null : container.getErrors().get(0).code;
            String message = container.getMessage() != null ? container.getMessage() : context.getString(R.string.unexpected_error_details);
            return new NetworkErrors(context.getString(R.string.unexpected_error_title), message, code);
        }
        if (error instanceof PosException) {
            PosException exception = (PosException) error;
            return new NetworkErrors(context.getString(exception.titleRes), context.getString(exception.detailsRes), null);
        }
        if (error instanceof IOException) {
            return new NetworkErrors(context.getString(R.string.network_error_title), context.getString(R.string.network_error_details), null);
        }
        return new NetworkErrors(context.getString(R.string.unexpected_error_title), context.getString(R.string.unexpected_error_details), null);
    }

    public static NetworkErrors fromThrowable(Throwable error, Fragment fragment) {
        return fromThrowable(error, fragment.requireContext());
    }

    /** An alert telling the user about the error. */
    public static Dialog createErrorDialog(Throwable error, Fragment fragment) {
        return errorDialog(error, fragment.requireContext());
    }

    /** Logs the error and tells the user about it. */
    public static void handleError(Throwable error, Activity activity) {
        report(error);
        errorDialog(error, activity).show();
    }

    private static AlertDialog errorDialog(Throwable error, Context context) {
        NetworkErrors description = fromThrowable(error, context);
        return new AlertDialog.Builder(context)
                .setTitle(description.title)
                .setMessage(description.message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** Logs an error that the user is not told about. */
    public static void report(Throwable error) {
        Logger.logException(error);
    }

    public String getMessage() {
        return message;
    }

    /** The server's error code (an ErrorCode name), or null when the error did not come from the server. */
    public String getCode() {
        return code;
    }
}
