package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend replacement: a stand-in for the app's server, which can't be had. A small HTTP server
 * on 127.0.0.1 (port from the system property backend.port, default 8089) whose in-memory state
 * is seeded from the JSON files in stubs/backend/data (system property backend.data) on each
 * start. Each area registers its paths in its own routes class.
 */
public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A path's handler; it gives back the JSON body, or a String sent as HTML. */
    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    /** For tests: the paths that answer with an error until a test answers them again. */
    private static final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Map<String, Handler> routes = new HashMap<>();
    private final State state;
    private final HttpServer server;

    private BackendServer(int port, State state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        AuthRoutes.register(this);
        StoreRoutes.register(this);
        ProfileRoutes.register(this);
        OrderRoutes.register(this);
        PaymentRoutes.register(this);
        MessageRoutes.register(this);
        HomeRoutes.register(this);
        PromoRoutes.register(this);
        LegalRoutes.register(this);
        server.start();
    }

    /** Starts a server with a fresh state read from the data files; port 0 picks a free port. */
    public static BackendServer start(int port) {
        Gateways.setPaying(false);
        try {
            return new BackendServer(port, State.load(System.getProperty("backend.data", "stubs/backend/data")));
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app's api_base_url setting points at, e.g. http://127.0.0.1:8089/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public State state() {
        return state;
    }

    /** For tests only: true makes a path (as registered, e.g. "Stores/GetReviews") fail, false answers it again. */
    public static void setFailing(String path, boolean fail) {
        if (fail) {
            failing.add(path.toLowerCase());
        } else {
            failing.remove(path.toLowerCase());
        }
    }

    /** Registers a handler for a method and a path (without the leading slash, case-insensitive). */
    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path.toLowerCase(), handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").toLowerCase();
        Handler handler = routes.get(exchange.getRequestMethod() + " " + path);
        int status = 200;
        Object body;
        if (handler == null) {
            status = 404;
            body = Reply.error("NOT_FOUND", "No such path: " + path);
        } else {
            try {
                if (failing.contains(path)) {
                    throw Reply.fail("UNAVAILABLE", path + " could not be answered");
                }
                synchronized (state) {
                    body = handler.handle(new Request(exchange, state));
                }
            } catch (Reply.Failure f) {
                status = f.status;
                body = f.body;
            } catch (RuntimeException e) {
                status = 500;
                body = Reply.error("INTERNAL_ERROR", String.valueOf(e));
            }
        }
        byte[] bytes;
        if (body instanceof Reply.Redirect) {
            exchange.getResponseHeaders().set("Location", ((Reply.Redirect) body).location);
            status = 302;
            bytes = new byte[0];
        } else if (body instanceof String) {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            bytes = ((String) body).getBytes(StandardCharsets.UTF_8);
        } else if (body instanceof byte[]) {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            bytes = (byte[]) body;
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            bytes = GSON.toJson(body == null ? Reply.ok(null) : (JsonElement) body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server until the process is stopped; the port comes from backend.port. */
    public static void main(String[] args) {
        BackendServer server = start(Integer.getInteger("backend.port", DEFAULT_PORT));
        System.out.println("backend: serving " + server.baseUrl());
    }
}
