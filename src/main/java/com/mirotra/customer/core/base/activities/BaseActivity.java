package com.mirotra.customer.core.base.activities;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The base of the app's activities.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** The toolbar that serves as the action bar, once a screen has set one up. */
    protected Toolbar toolbar;

    /** Adds a button (or badge) at the end of the toolbar; without a toolbar nothing is added. */
    public void addToolbarButton(View button) {
        if (toolbar != null) {
            toolbar.addView(button, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
    }
}
