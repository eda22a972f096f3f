package com.mirotra.customer.core.common.models;

import java.util.Date;

/**
 * The next opening-hours boundary: whether the store closes or opens there, how many minutes away
 * it is, and when.
 */
public class TimeDistance {
    public final boolean closing;
    private final long duration;
    public final Date date;

    public TimeDistance(boolean closing, long duration, Date date) {
        this.closing = closing;
        this.duration = duration;
        this.date = date;
    }

    /**
     * Minutes until the boundary.
     */
    public long getDuration() {
        return duration;
    }
}
