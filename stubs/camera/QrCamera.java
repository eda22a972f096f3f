package camera;

import rx.functions.Action1;

/**
 * Stand-in for the device camera with its QR decoder (a device, not rebuilt): one camera can be
 * open at a time; a code fed to it reaches the open camera's listener while it is not paused.
 * A test (or the start runner) feeds codes with {@link #feed(String)}.
 */
public final class QrCamera {
    private static QrCamera open;

    private final Action1<String> listener;
    private boolean paused;

    private QrCamera(Action1<String> listener) {
        this.listener = listener;
    }

    /** Opens the camera (closing any other) and starts decoding into the listener. */
    public static QrCamera open(Action1<String> listener) {
        open = new QrCamera(listener);
        return open;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void close() {
        if (open == this) {
            open = null;
        }
    }

    /** Hands a decoded code to the open camera's listener; false when no camera is decoding. */
    public static boolean feed(String contents) {
        QrCamera camera = open;
        if (camera == null || camera.paused) {
            return false;
        }
        camera.listener.call(contents);
        return true;
    }
}
