package com.mirotra.customer.core.common.models;

import com.yandex.runtime.image.ImageProvider;

/**
 * A store's pin on a Yandex map: where it is, its icon, and the texts its detail view shows.
 */
public class StorePlacemark {
    public final double latitude;
    public final double longitude;
    public final ImageProvider icon;
    public final String name;
    public final String id;
    public final String description;
    public final String address;

    public StorePlacemark(double latitude, double longitude, ImageProvider icon, String name, String id,
                          String description, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.icon = icon;
        this.name = name;
        this.id = id;
        this.description = description;
        this.address = address;
    }
}
