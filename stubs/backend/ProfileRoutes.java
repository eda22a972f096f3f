package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend replacement: the profile service paths (profile, contacts, addresses, push token,
 * order history, avatar, points; the order by id is in OrderRoutes). Each user in users.json keeps a profile with its
 * contacts and addresses; orders come from orders.json.
 */
final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "Profile/Get", r -> profileReply(r.user()));
        server.route("POST", "Profile/Update", ProfileRoutes::updateProfile);
        server.route("POST", "Profile/SendConfirmationCode", ProfileRoutes::sendConfirmationCode);
        server.route("POST", "Profile/UpdateContact", ProfileRoutes::updateContact);
        server.route("POST", "Profile/UpdateInfoValue", ProfileRoutes::updateInfoValue);
        server.route("POST", "Profile/ConfirmContact", ProfileRoutes::confirmContact);
        server.route("POST", "Profile/AddContact", ProfileRoutes::addContact);
        server.route("POST", "Profile/ChangeContactForLogin", ProfileRoutes::changeContactForLogin);
        server.route("POST", "Profile/DeleteContact", ProfileRoutes::deleteContact);
        server.route("POST", "Profile/AddAddress", ProfileRoutes::addAddress);
        server.route("POST", "Profile/UpdateAddress", ProfileRoutes::updateAddress);
        server.route("POST", "Profile/DeleteAddress", ProfileRoutes::deleteAddress);
        server.route("POST", "Profile/SetPushToken", ProfileRoutes::setPushToken);
        server.route("GET", "Profile/GetHistory", ProfileRoutes::getHistory);
        server.route("POST", "Profile/UploadAvatar", ProfileRoutes::uploadAvatar);
        server.route("GET", "Profile/Avatar", ProfileRoutes::avatar);
        server.route("GET", "Profile/GetPoints", ProfileRoutes::getPoints);
    }

    static JsonObject profile(JsonObject user) {
        return user.getAsJsonObject("profile");
    }

    /** The envelope with the profile both as data and as "profile" (ProfileResponse). */
    private static JsonObject profileReply(JsonObject user) {
        JsonObject reply = Reply.ok(profile(user));
        reply.add("profile", profile(user));
        return reply;
    }

    private static Object updateProfile(Request request) {
        return update(request.user(), request.jsonObject());
    }

    /** Sets one named value of the profile, as Profile/Update sets each field it is sent. */
    private static Object updateInfoValue(Request request) {
        JsonObject fields = new JsonObject();
        fields.add(Json.str(request.jsonObject(), "name"), request.jsonObject().get("value"));
        return update(request.user(), fields);
    }

    private static JsonObject update(JsonObject user, JsonObject fields) {
        JsonObject profile = profile(user);
        for (String key : fields.keySet()) {
            if (!key.equals("id") && !key.equals("contacts") && !key.equals("addresses") && !key.equals("points")) {
                profile.add(key, fields.get(key));
            }
        }
        return profileReply(user);
    }

    /** The contact sent in a ContactRequest ({"contact": {...}}) or as the body itself. */
    private static JsonObject sentContact(JsonObject body) {
        return body.has("contact") && body.get("contact").isJsonObject() ? body.getAsJsonObject("contact") : body;
    }

    private static JsonObject findContact(JsonObject user, String value) {
        for (JsonElement c : Json.arrayOf(profile(user), "contacts")) {
            if (String.valueOf(value).equalsIgnoreCase(Json.str(c.getAsJsonObject(), "value"))) {
                return c.getAsJsonObject();
            }
        }
        throw Reply.fail("CONTACT_NOT_FOUND", "No contact " + value);
    }

    /** Records a new confirmation code for the contact (a stand-in for sending it by SMS or mail). */
    private static void issueCode(JsonObject contact) {
        contact.addProperty("confirmationCode", AuthRoutes.code());
    }

    private static Object sendConfirmationCode(Request request) {
        issueCode(findContact(request.user(), Json.str(sentContact(request.jsonObject()), "value")));
        return Reply.ok(null);
    }

    /** Replaces a contact's value; the new value waits for confirmation. */
    private static Object updateContact(Request request) {
        JsonObject body = request.jsonObject();
        JsonObject contact = findContact(request.user(), Json.str(sentContact(body), "value"));
        contact.addProperty("value", Json.str(body, "newValue"));
        contact.addProperty("isConfirmed", false);
        issueCode(contact);
        return Reply.ok(contact);
    }

    private static Object confirmContact(Request request) {
        JsonObject body = request.jsonObject();
        JsonObject contact = findContact(request.user(), Json.str(body, "value"));
        if (Json.str(contact, "confirmationCode") == null || !Json.str(contact, "confirmationCode").equals(Json.str(body, "code"))) {
            throw Reply.fail("INVALID_CONFIRMATION_CODE", "The code does not match");
        }
        contact.remove("confirmationCode");
        contact.addProperty("isConfirmed", true);
        return Reply.ok(contact);
    }

    private static Object addContact(Request request) {
        JsonObject user = request.user();
        JsonObject contact = sentContact(request.jsonObject()).deepCopy();
        contact.remove("captchaToken");
        contact.addProperty("id", request.state().newId());
        contact.addProperty("isConfirmed", false);
        contact.addProperty("isLogin", false);
        issueCode(contact);
        Json.arrayOf(profile(user), "contacts").add(contact);
        return Reply.ok(contact);
    }

    private static Object changeContactForLogin(Request request) {
        JsonObject user = request.user();
        JsonObject chosen = findContact(user, Json.str(sentContact(request.jsonObject()), "value"));
        if (!Json.bool(chosen, "isConfirmed")) {
            throw Reply.fail("CONTACT_NOT_CONFIRMED", "Only a confirmed contact can be used to log in");
        }
        for (JsonElement c : Json.arrayOf(profile(user), "contacts")) {
            JsonObject contact = c.getAsJsonObject();
            if (Json.str(contact, "type") == null || Json.str(contact, "type").equals(Json.str(chosen, "type"))) {
                contact.addProperty("isLogin", contact == chosen);
            }
        }
        return Reply.ok(chosen);
    }

    private static Object deleteContact(Request request) {
        JsonObject user = request.user();
        JsonObject contact = findContact(user, Json.str(sentContact(request.jsonObject()), "value"));
        if (Json.bool(contact, "isLogin")) {
            throw Reply.fail("LOGIN_CONTACT", "The contact used to log in cannot be deleted");
        }
        Json.arrayOf(profile(user), "contacts").remove(contact);
        return profileReply(user);
    }

    private static Object addAddress(Request request) {
        JsonObject address = request.jsonObject().deepCopy();
        address.addProperty("id", request.state().newId());
        Json.arrayOf(profile(request.user()), "addresses").add(address);
        return Reply.ok(address);
    }

    private static int addressIndex(JsonArray addresses, String id) {
        for (int i = 0; i < addresses.size(); i++) {
            if (String.valueOf(id).equals(Json.str(addresses.get(i).getAsJsonObject(), "id"))) {
                return i;
            }
        }
        throw Reply.fail("ADDRESS_NOT_FOUND", "No address " + id);
    }

    private static Object updateAddress(Request request) {
        JsonArray addresses = Json.arrayOf(profile(request.user()), "addresses");
        JsonObject address = request.jsonObject();
        addresses.set(addressIndex(addresses, Json.str(address, "id")), address);
        return Reply.ok(address);
    }

    private static Object deleteAddress(Request request) {
        JsonArray addresses = Json.arrayOf(profile(request.user()), "addresses");
        String id = request.query("addressId") != null ? request.query("addressId") : Json.str(request.jsonObject(), "addressId");
        addresses.remove(addressIndex(addresses, id));
        return Reply.ok(null);
    }

    private static Object setPushToken(Request request) {
        JsonArray tokens = Json.arrayOf(request.user(), "pushTokens");
        String token = Json.str(request.jsonObject(), "token");
        if (!Json.containsString(tokens, token)) {
            tokens.add(token);
        }
        return Reply.ok(null);
    }

    /**
     * The user's orders as the app reads them (OrderRoutes.view), newest first, a page at a time
     * (page from 0; both may be missing).
     */
    private static Object getHistory(Request request) {
        JsonObject user = request.user();
        JsonArray orders = new JsonArray();
        JsonArray all = request.state().array("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (Json.str(user, "id").equals(Json.str(all.get(i).getAsJsonObject(), "userId"))) {
                orders.add(OrderRoutes.view(request.state(), all.get(i).getAsJsonObject()));
            }
        }
        int size = request.query("size") == null ? 20 : Integer.parseInt(request.query("size"));
        int page = request.query("page") == null ? 0 : Integer.parseInt(request.query("page"));
        JsonObject data = new JsonObject();
        data.add("results", Json.page(orders, page * size, size));
        data.addProperty("count", orders.size());
        return Reply.ok(data);
    }

    /** Keeps the uploaded image; the profile's avatar then points at Profile/Avatar. */
    private static Object uploadAvatar(Request request) {
        JsonObject user = request.user();
        if (request.bodySize() == 0) {
            throw Reply.fail("EMPTY_FILE", "No image was sent");
        }
        request.state().avatars().put(Json.str(user, "id"), request.fileBytes("file"));
        JsonObject photo = new JsonObject();
        photo.addProperty("id", request.state().newId());
        photo.addProperty("url", request.baseUrl() + "Profile/Avatar?userId=" + Json.str(user, "id"));
        profile(user).add("avatar", photo);
        return profileReply(user);
    }

    private static Object avatar(Request request) {
        byte[] image = request.state().avatars().get(request.query("userId"));
        if (image == null) {
            throw Reply.fail(404, Reply.error("NOT_FOUND", "No avatar"));
        }
        return image;
    }

    private static Object getPoints(Request request) {
        request.user();
        JsonObject owner = null;
        for (JsonElement u : request.state().array("users")) {
            if (String.valueOf(request.query("email")).equalsIgnoreCase(Json.str(profile(u.getAsJsonObject()), "email"))) {
                owner = u.getAsJsonObject();
            }
        }
        if (owner == null) {
            throw Reply.fail("USER_NOT_FOUND", "No user with this e-mail");
        }
        JsonObject data = new JsonObject();
        data.addProperty("points", Json.integer(profile(owner), "points", 0));
        return Reply.ok(data);
    }
}
