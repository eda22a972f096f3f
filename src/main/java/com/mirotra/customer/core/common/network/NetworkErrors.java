package com.mirotra.customer.core.common.network;

import com.mirotra.customer.core.auth.network.AuthService;
import com.mirotra.customer.core.common.application.Application;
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
}
