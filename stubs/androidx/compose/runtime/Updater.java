package androidx.compose.runtime;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

/** Compose stand-in: Updater: constructor is constructor-impl, set is set-impl (applied when new or changed). */
public final class Updater {
    private Updater() {}

    public static Composer constructor(Composer composer) {
        return composer;
    }

    public static void set(Composer updater, Object value, Function2 block) {
        if (updater.getInserting() || !Objects.equals(updater.rememberedValue(), value)) {
            updater.updateRememberedValue(value);
            updater.apply(value, block);
        }
    }
}
