package com.yandex.mapkit;

/**
 * Stand-in for Yandex MapKit (renderer, not served): how a camera move is animated.
 */
public final class Animation {
    public final Type type;
    public final float duration;

    public Animation(Type type, float duration) {
        this.type = type;
        this.duration = duration;
    }

    public enum Type {
        SMOOTH
    }
}
