package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend replacement: account paths. Account/RefreshToken trades a refresh token (single-use)
 * for a new token pair; Account/Logout ends the sent token. The captcha-protected paths need a
 * captcha token: Account/RequestTokenByCaptcha records a one-time sign-in code for the user with
 * that e-mail or phone, Account/SendVerification a password-reset code, Account/ResetPassword
 * sets the password when the code matches, and Account/SignUp creates a user and signs it in.
 */
final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "Account/RefreshToken", AuthRoutes::refreshToken);
        server.route("POST", "Account/Logout", AuthRoutes::logout);
        server.route("POST", "Account/RequestTokenByCaptcha", AuthRoutes::requestTokenByCaptcha);
        server.route("POST", "Account/SendVerification", AuthRoutes::sendVerification);
        server.route("POST", "Account/ResetPassword", AuthRoutes::resetPassword);
        server.route("POST", "Account/SignUp", AuthRoutes::signUp);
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

    /** The body of a captcha-protected call; without a captcha token the call fails. */
    private static JsonObject captchaBody(Request request) {
        JsonObject body = request.jsonObject();
        if (Json.str(body, "captchaToken") == null || Json.str(body, "captchaToken").isEmpty()) {
            throw Reply.fail("CAPTCHA_REQUIRED", "Captcha token is missing");
        }
        return body;
    }

    /** The user with a contact of that value (an e-mail or a phone), or null. */
    private static JsonObject userByContact(Request request, String value) {
        for (JsonElement user : request.state().array("users")) {
            for (JsonElement contact : Json.arrayOf(ProfileRoutes.profile(user.getAsJsonObject()), "contacts")) {
                if (value != null && value.equalsIgnoreCase(Json.str(contact.getAsJsonObject(), "value"))) {
                    return user.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject knownUser(Request request, String contact) {
        JsonObject user = userByContact(request, contact);
        if (user == null) {
            throw Reply.fail("USER_NOT_FOUND", "No user with this contact");
        }
        return user;
    }

    /** A new one-time code (a stand-in for sending it by SMS or mail). */
    static String code() {
        return String.format("%04d", (int) (Math.random() * 10000));
    }

    private static Object requestTokenByCaptcha(Request request) {
        JsonObject body = captchaBody(request);
        String contact = Json.str(body, "email") != null ? Json.str(body, "email") : Json.str(body, "phone");
        knownUser(request, contact).addProperty("signInCode", code());
        return Reply.ok(null);
    }

    private static Object sendVerification(Request request) {
        knownUser(request, Json.str(captchaBody(request), "phone")).addProperty("resetCode", code());
        return Reply.ok(null);
    }

    private static Object resetPassword(Request request) {
        JsonObject body = captchaBody(request);
        JsonObject user = knownUser(request, Json.str(body, "phone"));
        if (Json.str(user, "resetCode") == null || !Json.str(user, "resetCode").equals(Json.str(body, "code"))) {
            throw Reply.fail("INVALID_CONFIRMATION_CODE", "The code does not match");
        }
        user.remove("resetCode");
        user.addProperty("password", Json.str(body, "newPassword"));
        return Reply.ok(null);
    }

    /** Creates the user with the contacts sent (none for a sign-up without contacts) and signs it in. */
    private static Object signUp(Request request) {
        JsonObject body = captchaBody(request);
        JsonObject profile = new JsonObject();
        JsonArray contacts = new JsonArray();
        for (String type : new String[]{"email", "phone"}) {
            String value = Json.str(body, type);
            if (value != null) {
                if (userByContact(request, value) != null) {
                    throw Reply.fail("USER_EXISTS", "A user with " + value + " exists");
                }
                JsonObject contact = new JsonObject();
                contact.addProperty("id", request.state().newId());
                contact.addProperty("type", type.toUpperCase());
                contact.addProperty("value", value);
                contact.addProperty("isConfirmed", false);
                contact.addProperty("isLogin", contacts.size() == 0);
                contacts.add(contact);
            }
        }
        String id = request.state().newId();
        profile.addProperty("id", id);
        profile.addProperty("firstName", Json.str(body, "firstName"));
        profile.addProperty("lastName", Json.str(body, "lastName"));
        profile.add("contacts", contacts);
        profile.add("addresses", new JsonArray());
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.add("favorites", new JsonArray());
        user.add("pushTokens", new JsonArray());
        user.add("cards", new JsonArray());
        user.add("profile", profile);
        request.state().array("users").add(user);
        return Reply.ok(request.state().issueTokens(id));
    }
}
