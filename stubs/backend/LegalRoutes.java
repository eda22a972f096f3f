package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend replacement: the legal documents. Legal/Documents lists each document of legal.json as
 * {id, title, url}, whose url is Legal/Document on this server, which answers the document's HTML.
 */
final class LegalRoutes {
    private LegalRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "Legal/Documents", LegalRoutes::documents);
        server.route("GET", "Legal/Document", LegalRoutes::document);
    }

    private static Object documents(Request request) {
        JsonArray list = new JsonArray();
        for (JsonElement d : request.state().array("legal")) {
            JsonObject document = new JsonObject();
            document.add("id", d.getAsJsonObject().get("id"));
            document.add("title", d.getAsJsonObject().get("title"));
            document.addProperty("url", request.baseUrl() + "Legal/Document?id=" + Json.str(d.getAsJsonObject(), "id"));
            list.add(document);
        }
        return Reply.ok(list);
    }

    private static Object document(Request request) {
        JsonObject document = request.state().find("legal", "id", request.query("id"));
        if (document == null) {
            throw Reply.fail(404, Reply.error("NOT_FOUND", "No document " + request.query("id")));
        }
        return Json.str(document, "html");
    }
}
