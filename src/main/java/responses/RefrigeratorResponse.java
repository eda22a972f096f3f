/*
 * The door state arrives as the typed data of the answer, a DoorStatus whose doorOpen flag callers
 * read.
 */
package responses;

import com.google.gson.annotations.SerializedName;

import api.ApiResponse;

/**
 * Answer to Vending/RefrigeratorDoorState.
 */
public class RefrigeratorResponse extends ApiResponse<RefrigeratorResponse.DoorStatus> {

    public static class DoorStatus {
        @SerializedName("doorOpen")
        public boolean doorOpen;
    }
}
