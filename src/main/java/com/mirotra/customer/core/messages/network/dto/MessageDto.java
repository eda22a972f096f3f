/*
 * Gson-mapped message as returned by the events endpoints, with public fields filled from the
 * matching JSON keys. A missing "isRead" leaves the field false, so such a message counts as
 * unread and gets marked read when opened.
 */
package com.mirotra.customer.core.messages.network.dto;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.common.models.Identifiable;
import com.mirotra.customer.core.promo.network.dto.PromoCodeDto;

import java.util.Date;
import java.util.List;

public class MessageDto implements Identifiable {
    @SerializedName("id")
    public String id;

    @SerializedName("subject")
    public String subject;

    @SerializedName("type")
    public MessageType type;

    @SerializedName("created")
    public Date created;

    @SerializedName("sent")
    public Date sent;

    @SerializedName("sendAt")
    public Date sendAt;

    @SerializedName("isRead")
    public boolean isRead;

    @SerializedName("htmlBody")
    public String htmlBody;

    @SerializedName("text")
    public String text;

    @SerializedName("promoCodes")
    public List<PromoCodeDto> promoCodes;

    /**
     * Returns the empty string for a missing id, so Identifiable callers never receive null.
     */
    @Override
    public String getId() {
        return id != null ? id : "";
    }
}
