package com.mirotra.customer.core.messages.adapters;

import android.annotation.SuppressLint;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.base.adapters.BaseItemAdapter;
import com.mirotra.customer.core.base.adapters.BaseItemDelegate;
import com.mirotra.customer.core.common.helpers.DialogHelper;
import com.mirotra.customer.core.common.helpers.DisplayFormatter;
import com.mirotra.customer.core.common.helpers.DrawableHelper;
import com.mirotra.customer.core.common.helpers.LinkMovementHandler;
import com.mirotra.customer.core.common.helpers.Navigator;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.common.utils.ResourceFormatter;
import com.mirotra.customer.core.common.utils.StringUtils;
import com.mirotra.customer.core.messages.network.dto.MarkReadRequest;
import com.mirotra.customer.core.messages.network.dto.MessageDto;
import com.mirotra.customer.core.messages.network.dto.MessageType;
import com.yumasoft.ypos.toki.customer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import api.ApiResponse;
import retrofit2.Call;

import rx.Single;

public class MessagesAdapter extends BaseItemAdapter<MessageDto> {

    //region === Constants ===============================================================================================

    private static final String TAG = "MessagesAdapter";

    //endregion

    //region === Fields ===============================================================================================

    private final BaseActivity activity;

    public static final DiffUtil.ItemCallback<MessageDto> DIFF_CALLBACK = new DiffUtil.ItemCallback<MessageDto>() {
        @Override
        public boolean areItemsTheSame(@NonNull MessageDto oldItem, @NonNull MessageDto newItem) {
            return Objects.equals(oldItem.getId(), newItem.getId());
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull MessageDto oldItem, @NonNull MessageDto newItem) {
            return oldItem == newItem;
        }
    };

    //endregion

    //region === Override methods ====================================================================================================

    public MessagesAdapter(@NonNull BaseActivity activity) {
        super(DIFF_CALLBACK, null);
        this.activity = activity;
    }

    @Override
    protected List<BaseItemDelegate> createDelegates() {
        return Collections.singletonList(new MessageItemDelegate(this));
    }

    @Override
    protected String getAdapterName() {
        return TAG;
    }

    //endregion

    //region === Adapter Item Delegate ====================================================================================================

    private class MessageItemDelegate extends BaseItemDelegate<MessageDto, MessageViewHolder> {

        MessagesAdapter adapter;

        public MessageItemDelegate(MessagesAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean matches(int position, Object item) {
            return item instanceof MessageDto;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.message_li;
        }

        @Override
        public int getEmptyLayoutRes() {
            return R.layout.message_li;
        }

        @Override
        public void bindViewHolder(MessageViewHolder holder, MessageDto messageDto) {
            holder.bind(messageDto);
        }

        @Override
        public MessageViewHolder createViewHolder(ViewGroup parent) {
            return new MessageViewHolder(inflate(parent), adapter);
        }
    }

    //endregion

    //region === View Holder ====================================================================================================

    private static class MessageViewHolder extends RecyclerView.ViewHolder {

        private final MessagesAdapter adapter;
        private final View messageView;
        private final TextView dateView;
        private final TextView typeView;
        private final TextView headerView;
        private final TextView textView;
        private final ImageView markView;

        public MessageViewHolder(@NonNull View view, MessagesAdapter adapter) {
            super(view);
            messageView = view.findViewById(R.id.message_view);
            headerView = view.findViewById(R.id.message_header);
            textView = view.findViewById(R.id.message_text);
            dateView = view.findViewById(R.id.message_date);
            typeView = view.findViewById(R.id.message_type);
            markView = view.findViewById(R.id.mark_message);

            this.adapter = adapter;
        }

        public void bind(MessageDto data) {
            // Only a rich message's row opens on a tap; a recycled row drops the listener first.
            messageView.setOnClickListener(null);
            if (data == null) {
                headerView.setText(null);
                textView.setText(null);
                dateView.setText(null);
                typeView.setText(null);
                markView.setImageDrawable(null);
                return;
            }

            if (data.type == null) {
                typeView.setText(R.string.message_type_unknown);
                markView.setImageDrawable(null);
            } else {

                if (data.isRead) {
                    markView.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.mark_chat_read_24, R.color.text_grey_light));
                } else {
                    markView.setImageDrawable(DrawableHelper.getTintedDrawable(R.drawable.mark_chat_unread_24, R.color.accent));
                    // rich messages are marked as read when opened
                    if (data.type != MessageType.INFORMATIVE_RICH && data.type != MessageType.PROMO_RICH) {
                        markAsRead(data.id).subscribe(response -> onEventsRead((ApiResponse) response), throwable -> onEventsReadError((Throwable) throwable));
                    }
                }

                if (data.type != MessageType.INFORMATIVE_RICH && data.type != MessageType.PROMO_RICH) {
                    typeView.setBackground(null);
                    typeView.setText(data.type.nameRes);
                    typeView.setTextColor(messageView.getContext().getResources().getColor(R.color.text_grey_light));
                } else {
                    typeView.setText("➔");
                    typeView.setTextColor(messageView.getContext().getResources().getColor(R.color.accent));
                    messageView.setOnClickListener(v -> onItemClicked(data, v));
                }

                if (data.type.filterValue == MessageType.PROMOCODE.filterValue && !StringUtils.isEmpty(data.promoCodes)) {
                    String code = data.promoCodes.get(0).code;
                    Integer days = data.promoCodes.get(0).days;
                    headerView.setText(R.string.promo_filter_title);
                    textView.setText(
                            days == null ? ResourceFormatter.getString(R.string.msg_promo_code_text_wo_days, code) :
                                    ResourceFormatter.getString(R.string.msg_promo_code_text_with_days, code, days)
                    );
                } else {
                    if (!StringUtils.isEmpty(data.subject) && !data.subject.equals(data.text)) {
                        headerView.setText(data.subject);
                    } else {
                        headerView.setText(R.string.message_title);
                    }
                    textView.setText(data.text);
                    Linkify.addLinks(textView, Linkify.ALL);
                    LinkMovementHandler.LinkClickListener linkClickListener = this::confirmAndOpenUrl;
                    textView.setMovementMethod(new LinkMovementHandler(linkClickListener));
                }
            }

            if (data.sent != null) {
                dateView.setText(DisplayFormatter.formatShortDateLocal(data.sent));
            } else {
                dateView.setText(null);
            }
        }

        private Single markAsRead(String eventId) {
            ArrayList<String> eventIds = new ArrayList<>();
            eventIds.add(eventId);
            return ApiCallExecutor.execute(() -> sendEventsRead(eventIds));
        }

        private static Call sendEventsRead(ArrayList<String> eventIds) {
            return ApiClient.getMessagesApi().setEventsRead(new MarkReadRequest(eventIds), AuthSession.getAccessToken());
        }

        private static void onEventsRead(ApiResponse response) {
            // nothing to do
        }

        private static void onEventsReadError(Throwable throwable) {
            // nothing to do
        }

        private void onItemClicked(MessageDto data, View v) {
            Navigator.openMessage(itemView.getContext(), data.id, data.subject);
        }

        private void openUrl(String url) {
            Navigator.openUrl(adapter.activity, url);
        }

        private boolean confirmAndOpenUrl(String url) {
            DialogHelper.showConfirmation(itemView.getContext(), ResourceFormatter.getString(R.string.confirm_go_to_url, url), () -> MessageViewHolder.this.openUrl(url), null);
            return true;
        }
    }

    //endregion
}
