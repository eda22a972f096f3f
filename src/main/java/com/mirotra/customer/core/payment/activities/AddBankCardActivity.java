/*
 * Shows a toolbar screen that hosts the web-view card-entry fragment, sets its title, and passes
 * on the store id read from the launching intent.
 */
package com.mirotra.customer.core.payment.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mirotra.customer.core.base.activities.ToolbarActivity;
import com.mirotra.customer.core.payment.fragments.WebViewAddCardFragment;
import com.yumasoft.ypos.toki.customer.R;

public final class AddBankCardActivity extends ToolbarActivity {

    public static final int DEFAULT_REQUEST_CODE = 0;
    private final String screenTag = "AddBankCardActivity";

    @NonNull
    @Override
    protected Fragment createFragment() {
        // getStringExtra gives null when the intent lacks "extra_store_id", so the fragment can be
        // created with a null store id.
        String storeId = getIntent().getStringExtra("extra_store_id");
        return WebViewAddCardFragment.Companion.create(storeId);
    }

    @NonNull
    @Override
    protected String getScreenTag() {
        return screenTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.add_bank_card_title));
    }
}
