/*
 * Shows the title it was started with, from Intent.EXTRA_TITLE, both as the window title and as
 * the screen's only view, a plain TextView.
 */
package activities;

import android.os.Bundle;
import android.widget.TextView;

import com.mirotra.customer.core.base.activities.BaseActivity;

/**
 * A promo campaign opened from a store: its name.
 */
public class PromoActivity extends BaseActivity {

    public static final String EXTRA_PROMO_ID = "extra_promo_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getTitleText());
        setTitle(getTitleText());
        setContentView(name);
    }
}
