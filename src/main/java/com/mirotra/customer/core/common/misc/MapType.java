package com.mirotra.customer.core.common.misc;

/**
 * The map provider of a tenant's map key, by the key's type number.
 */
public enum MapType {
    GOOGLE(0),
    YANDEX_FREE(1),
    YANDEX_ENTERPRISE(2);

    public static final Companion Companion = new Companion();

    private final int type;

    MapType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static final class Companion {
        private Companion() {
        }

        /** An unknown type number gives GOOGLE. */
        public MapType fromType(int type) {
            for (MapType mapType : values()) {
                if (mapType.type == type) {
                    return mapType;
                }
            }
            return GOOGLE;
        }
    }
}
