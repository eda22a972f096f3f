package com.mirotra.customer.core.pin.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yumasoft.ypos.toki.customer.R;

import kotlin.jvm.functions.Function1;

/**
 * The app's PIN entry: a title and a field for the PIN's digits. Once PIN_LENGTH digits are typed
 * the code goes to the listener; a code it refuses is cleared and the field says so.
 */
public class PinView extends LinearLayout {

    public static final int PIN_LENGTH = 4;

    private final EditText codeInput;
    private final TextView title;
    private Function1 onCodeEntered;

    /** locked: the view guards a screen (the PIN is asked for, not set). */
    public PinView(Context context, boolean locked) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setText(R.string.pin_enter);
        addView(title);
        codeInput = new EditText(context);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        codeInput.setGravity(Gravity.CENTER);
        addView(codeInput);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PIN_LENGTH && onCodeEntered != null
                        && !Boolean.TRUE.equals(onCodeEntered.invoke(s.toString()))) {
                    title.setText(R.string.pin_wrong);
                    s.clear();
                }
            }
        });
    }

    /** The listener gets the entered code and answers whether it was right. */
    public void setOnCodeEnteredListener(Function1 listener) {
        onCodeEntered = listener;
    }
}
