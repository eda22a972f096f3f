package com.mirotra.customer.core.common.network;

/**
 * The client kinds the server tells apart by the ClientType header.
 */
public enum ClientType {
    ANDROID("Android");

    public final String typeValue;

    ClientType(String typeValue) {
        this.typeValue = typeValue;
    }
}
