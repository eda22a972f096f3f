/*
 * Gson request body for marking events read; the ids are serialized under "eventIds". The
 * constructor rejects a null list and keeps the list it is given, and the setter can replace it
 * with any list.
 */
package com.mirotra.customer.core.messages.network.dto;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class MarkReadRequest {
    public static final int FORMAT_VERSION = 8;

    @SerializedName("eventIds")
    private java.util.List<String> eventIds;

    public MarkReadRequest(ArrayList<String> eventIds) {
        Intrinsics.checkNotNullParameter(eventIds, "eventIds");
        this.eventIds = eventIds;
    }

    public final java.util.List<String> getEventIds() {
        return this.eventIds;
    }

    public final void setEventIds(java.util.List<String> list) {
        this.eventIds = list;
    }
}
