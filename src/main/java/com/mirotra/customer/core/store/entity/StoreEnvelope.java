/*
 * Wraps store details together with the time the wrapper was created; Gson serializes both fields
 * under the names given.
 */
package com.mirotra.customer.core.store.entity;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.store.network.dtos.StoreDetails;

public class StoreEnvelope {

    @SerializedName("storeDto")
    public StoreDetails storeDto;

    @SerializedName("timestamp")
    public Long timestamp;

    public StoreEnvelope(StoreDetails storeDto) {
        this.storeDto = storeDto;
        // Epoch milliseconds taken at construction; nothing updates it afterwards.
        this.timestamp = System.currentTimeMillis();
    }
}
