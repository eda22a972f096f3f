package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.State;
import rx.Single;

/**
 * Test support: the backend replacement, started once per run on the backend.port setting (a free
 * port when it is not given, so that runs side by side don't collide), with the app's base URL
 * pointed at it.
 */
public final class Backend {
    private static BackendServer server;

    private Backend() {
    }

    /** Call before the app starts (e.g. in @BeforeClass). */
    public static synchronized void start() {
        // Robolectric loads this class once per sandbox; the property tells that a run's server is up.
        if (System.getProperty("api.base.url") == null) {
            server = BackendServer.start(Integer.getInteger("backend.port", 0));
            System.setProperty("api.base.url", server.baseUrl());
        }
    }

    /** The state of the server this sandbox started (what it recorded, e.g. a confirmation code). */
    public static State state() {
        return server.state();
    }

    /** The value or the error of a Single, running the main looper (where Retrofit answers) meanwhile. */
    public static Object await(Single<?> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        single.subscribe(result::set, result::set);
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return result.get();
    }

    /** Runs the main looper until condition holds (or 10 s pass), as answers arrive. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
