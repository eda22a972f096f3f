package com.mirotra.customer.core.auth;

import android.text.TextUtils;

import com.mirotra.customer.core.auth.network.dto.AuthenticationResponseDto;
import com.mirotra.customer.core.common.helpers.Preferences;

/**
 * The signed-in user's tokens, kept in the default preferences.
 */
public final class AuthSession {
    static final String ACCESS_TOKEN = "access_token";
    static final String REFRESH_TOKEN = "refresh_token";

    private AuthSession() {
    }

    /** The access token, or null when no user is signed in. */
    public static String getAccessToken() {
        return Preferences.getDefault().getString(ACCESS_TOKEN, null);
    }

    public static String getRefreshToken() {
        return Preferences.getDefault().getString(REFRESH_TOKEN, null);
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /** Keeps the tokens of a sign-in or refresh; a missing refresh token keeps the stored one. */
    public static void save(AuthenticationResponseDto tokens) {
        Preferences.getDefault().edit()
                .putString(ACCESS_TOKEN, tokens.token)
                .putString(REFRESH_TOKEN, tokens.refreshToken != null ? tokens.refreshToken : getRefreshToken())
                .apply();
    }
}
