package com.yandex.mapkit.search;

import java.util.List;

/**
 * Stand-in for Yandex MapKit search (not served): the parts of a found address.
 */
public final class Address {
    private Address() {}

    public static final class Component {
        private final String name;
        private final List<Kind> kinds;

        public Component(String name, List<Kind> kinds) {
            this.name = name;
            this.kinds = kinds;
        }

        public String getName() {
            return name;
        }

        public List<Kind> getKinds() {
            return kinds;
        }

        /**
         * MapKit's Kind enum has more values than these five.
         */
        public enum Kind {
            COUNTRY,
            LOCALITY,
            STREET,
            DISTRICT,
            HOUSE
        }
    }
}
