package backend;

import com.google.gson.JsonObject;

/**
 * Backend replacement: account paths. Account/RefreshToken trades a refresh token (single-use)
 * for a new token pair; Account/Logout ends the sent token; Account/RequestTokenByCaptcha records
 * a one-time sign-in code for a known e-mail once a captcha token is given.
 */
final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "Account/RefreshToken", AuthRoutes::refreshToken);
        server.route("POST", "Account/Logout", AuthRoutes::logout);
        server.route("POST", "Account/RequestTokenByCaptcha", AuthRoutes::requestTokenByCaptcha);
    }

    private static Object refreshToken(Request request) {
        String refreshToken = request.query("refreshToken");
        if (refreshToken == null && request.jsonObject().has("refreshToken")) {
            refreshToken = request.jsonObject().get("refreshToken").getAsString();
        }
        String userId = request.state().redeemRefreshToken(refreshToken);
        if (userId == null) {
            throw Reply.fail("INVALID_REFRESH_TOKEN", "Refresh token is unknown or used");
        }
        return Reply.ok(request.state().issueTokens(userId));
    }

    private static Object logout(Request request) {
        request.state().expireToken(request.token());
        return Reply.ok(null);
    }

    private static Object requestTokenByCaptcha(Request request) {
        JsonObject body = request.jsonObject();
        if (!body.has("captchaToken") || body.get("captchaToken").getAsString().isEmpty()) {
            throw Reply.fail("CAPTCHA_REQUIRED", "Captcha token is missing");
        }
        JsonObject user = request.state().find("users", "email", body.get("email").getAsString());
        if (user == null) {
            throw Reply.fail("USER_NOT_FOUND", "No user with this e-mail");
        }
        user.addProperty("signInCode", String.format("%04d", (int) (Math.random() * 10000)));
        return Reply.ok(null);
    }
}
