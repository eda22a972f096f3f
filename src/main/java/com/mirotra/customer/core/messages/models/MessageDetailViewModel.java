/*
 * Holds one message's loading flag, HTML body and plain text as Compose snapshot state, and fills
 * that state by fetching a single event by id. loadMessage raises the loading flag and subscribes
 * to the Single that ApiCallExecutor builds around a Retrofit call. On success it copies the body
 * and text, clears the flag, and then, if the message is unread, sends a mark-read request whose
 * result is dropped. On failure it clears the flag and logs the error through Logger.
 */
package com.mirotra.customer.core.messages.models;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.lifecycle.ViewModel;

import api.ApiResponse;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.messages.network.dto.MarkReadRequest;
import com.mirotra.customer.core.messages.network.dto.MessageDto;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;

import rx.Single;

public final class MessageDetailViewModel extends ViewModel {
    public static final int STABILITY = 0;
    /**
     * The trailing arguments to mutableStateOf leave the snapshot mutation policy at its default,
     * so each setValue that stores a different value notifies readers.
     */
    private final MutableState loadingState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, null, 2, null);
    private final MutableState htmlBodyState = SnapshotStateKt.mutableStateOf("", null, 2, null);
    private final MutableState textState = SnapshotStateKt.mutableStateOf("", null, 2, null);

    public final String getHtmlBody() {
        return (String) this.htmlBodyState.getValue();
    }

    public final boolean isLoading() {
        return ((Boolean) this.loadingState.getValue()).booleanValue();
    }

    public final String getText() {
        return (String) this.textState.getValue();
    }

    public final void loadMessage(String eventId) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        // An empty id returns at once, so no request is made and the loading flag keeps whatever
        // value it had.
        if (eventId.length() == 0) {
            return;
        }
        // Loading is set before the request starts, and the load or its failure clears it again.
        setLoading(true);
        Single fetchEvent = fetchEvent(eventId);
        if (fetchEvent != null) {
            // Fills in the loaded message and marks it read if it was unread
            final class EventLoadedCallback extends Lambda implements Function1 {
                EventLoadedCallback() {
                    super(1);
                }

                public final void onEventLoaded(ApiResponse<MessageDto> response) {
                    MessageDto message = response.data;
                    String htmlBody = message != null ? message.htmlBody : null;
                    // A missing message or body becomes the empty string, because setHtmlBody
                    // rejects null.
                    setHtmlBody(htmlBody == null ? "" : htmlBody);
                    MessageDto loaded = response.data;
                    // Text is written only when the response carries it, so otherwise the text
                    // held from before stays in place.
                    if ((loaded != null ? loaded.text : null) != null) {
                        setText(String.valueOf(loaded != null ? loaded.text : null));
                    }
                    // The flag is cleared before the mark-read request is sent, so the UI can show
                    // the content without waiting on that second call.
                    setLoading(false);
                    // Mark-read runs only when data is present and isRead is false, for example
                    // once for a message with isRead false and never for one already read.
                    if (loaded != null && !loaded.isRead) {
                        Single markRead = markEventRead(eventId);
                        if (markRead != null) {
                            Function1 onMarked = NoOpCallback.INSTANCE;
                            // The success result goes to NoOpCallback and is ignored, and a
                            // failure is only logged, so the shown message is unaffected either
                            // way.
                            markRead.subscribe(o -> invokeCallback(onMarked, o), error -> logError((Throwable) error));
                        }
                    }
                }

                @Override
                public Object invoke(Object o) {
                    onEventLoaded((ApiResponse) o);
                    return Unit.INSTANCE;
                }
            }
            Function1 callback = new EventLoadedCallback();
            // The error branch also clears loading, so a failed fetch does not leave the spinner
            // visible.
            fetchEvent.subscribe(o -> invokeCallback(callback, o), error -> {
                setLoading(false);
                logError((Throwable) error);
            });
        }
    }

    private final Single fetchEvent(String eventId) {
        return ApiCallExecutor.execute(() -> {
            return createEventCall(eventId);
        });
    }

    /**
     * The id is wrapped in a one-element list because the mark-read request body takes a list of
     * ids.
     */
    private final Single markEventRead(String eventId) {
        ArrayList eventIds = new ArrayList();
        eventIds.add(eventId);
        return ApiCallExecutor.execute(() -> {
            return createMarkReadCall(eventIds);
        });
    }

    public final void setHtmlBody(String htmlBody) {
        Intrinsics.checkNotNullParameter(htmlBody, "<set-?>");
        this.htmlBodyState.setValue(htmlBody);
    }

    public final void setLoading(boolean loading) {
        this.loadingState.setValue(Boolean.valueOf(loading));
    }

    public final void setText(String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.textState.setValue(text);
    }

    // Passes a result on to a Kotlin function callback
    private static void invokeCallback(Function1 callback, Object value) {
        callback.invoke(value);
    }

    private static void logError(Throwable e) {
        Logger.logException(e);
    }

    /**
     * The access token is read when the call is created inside the executor lambda, not when
     * loadMessage is called.
     */
    private static final Call createEventCall(String eventId) {
        Intrinsics.checkNotNullParameter(eventId, "$eventId");
        return ApiClient.getMessagesApi().getEvent(eventId, AuthSession.getAccessToken());
    }

    private static final Call createMarkReadCall(ArrayList eventIds) {
        Intrinsics.checkNotNullParameter(eventIds, "$eventIds");
        return ApiClient.getMessagesApi().setEventsRead(new MarkReadRequest(eventIds), AuthSession.getAccessToken());
    }
}
