package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Backend replacement: the in-memory state. Each data file NAME.json is read into the element
 * under NAME on start; routes change these elements in place. Access and refresh tokens map to
 * user ids (users.json seeds each user's current pair).
 */
public final class State {
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private int nextId = 1000;

    static State load(String dir) throws IOException {
        State state = new State();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(dir), "*.json")) {
            for (Path file : files) {
                String name = file.getFileName().toString().replaceAll("\\.json$", "");
                state.data.put(name, JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
            }
        }
        for (JsonElement user : state.array("users")) {
            JsonObject u = user.getAsJsonObject();
            state.accessTokens.put(u.get("accessToken").getAsString(), u.get("id").getAsString());
            state.refreshTokens.put(u.get("refreshToken").getAsString(), u.get("id").getAsString());
        }
        return state;
    }

    /** The array read from NAME.json (a new empty one is kept when there is no such file). */
    public synchronized JsonArray array(String name) {
        return data.computeIfAbsent(name, n -> new JsonArray()).getAsJsonArray();
    }

    /** The object read from NAME.json. */
    public synchronized JsonObject object(String name) {
        return data.computeIfAbsent(name, n -> new JsonObject()).getAsJsonObject();
    }

    /** The element of array NAME whose field key equals value, or null. */
    public synchronized JsonObject find(String name, String key, String value) {
        for (JsonElement e : array(name)) {
            JsonElement field = e.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Uploaded avatar images by user id. */
    public Map<String, byte[]> avatars() {
        return avatars;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized JsonObject user(String id) {
        return find("users", "id", id);
    }

    public synchronized JsonObject userByToken(String token) {
        String id = token == null ? null : accessTokens.get(token);
        return id == null ? null : user(id);
    }

    /** Issues a new access/refresh token pair for the user; the refresh token is single-use. */
    public synchronized JsonObject issueTokens(String userId) {
        JsonObject tokens = new JsonObject();
        tokens.addProperty("token", UUID.randomUUID().toString());
        tokens.addProperty("refreshToken", UUID.randomUUID().toString());
        accessTokens.put(tokens.get("token").getAsString(), userId);
        refreshTokens.put(tokens.get("refreshToken").getAsString(), userId);
        return tokens;
    }

    /** Uses up a refresh token; gives its user id or null when it is unknown. */
    public synchronized String redeemRefreshToken(String refreshToken) {
        return refreshToken == null ? null : refreshTokens.remove(refreshToken);
    }

    /** Ends an access token (a logout, or a test making the session expire). */
    public synchronized void expireToken(String token) {
        accessTokens.remove(token);
    }
}
