package responses;

import com.google.gson.annotations.SerializedName;
import com.mirotra.customer.core.messages.network.dto.MessageDto;

import java.util.List;

import api.ApiResponse;

/**
 * Answer to events/GetFiltered: one page of messages, the key of a further page (nextKey,
 * null on the last page) and the number of unread messages.
 */
public class MessagesResponse extends ApiResponse<Object> {

    @SerializedName("result")
    public Result result;

    public static class Result {
        @SerializedName("messages")
        public List<MessageDto> messages;

        @SerializedName("nextKey")
        public Integer nextKey;

        @SerializedName("unreadCount")
        public Integer unreadCount;
    }
}
