package g0;

import java.util.Objects;
import kotlin.jvm.functions.Function2;

/** Compose stand-in: Updater: {@code a} constructor-impl, {@code b} set-impl (applied when new or changed). */
public final class s3_2 {
    private s3_2() {}

    public static k_2 a(k_2 composer) {
        return composer;
    }

    public static void b(k_2 updater, Object value, Function2 block) {
        if (updater.m() || !Objects.equals(updater.g(), value)) {
            updater.G(value);
            updater.D(value, block);
        }
    }
}
