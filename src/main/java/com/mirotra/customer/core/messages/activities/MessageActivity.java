package com.mirotra.customer.core.messages.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.ViewModelProvider;

import com.mirotra.customer.core.base.activities.BaseActivity;
import com.mirotra.customer.core.messages.models.MessageDetailViewModel;
import com.mirotra.customer.core.messages.views.ShowMessageViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows one message (Navigator.openMessage): titled by its subject, it loads the message by its
 * id when it starts.
 */
public class MessageActivity extends BaseActivity {
    public static final String EXTRA_MESSAGE_ID = "message_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        MessageDetailViewModel viewModel = new ViewModelProvider(this).get(MessageDetailViewModel.class);
        ComposeView view = new ComposeView(this, null, 0, 6, null);
        view.setContent(ComposableLambdaKt.composableLambdaInstance(-1863412070, true, (Function2) (composer, changed) -> {
            ShowMessageViewKt.ShowMessageView(viewModel, () -> {
                finish();
                return Unit.INSTANCE;
            }, (Composer) composer, 0);
            return Unit.INSTANCE;
        }));
        setContentView(view);
        if (savedInstanceState == null) {
            String messageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
            viewModel.loadMessage(messageId != null ? messageId : "");
        }
    }
}
