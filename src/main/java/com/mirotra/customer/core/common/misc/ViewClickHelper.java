package com.mirotra.customer.core.common.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.mirotra.customer.core.common.models.StorePlacemark;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Small view helpers: click listeners, window insets and the refrigerator door status view.
 */
public final class ViewClickHelper {
    private ViewClickHelper() {
    }

    /** The door status shown while a refrigerator opens: a spinner while waiting, a message once open. */
    public static View createDoorStatusView(Context context, boolean opened) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_v_door_status, null);
        view.findViewById(R.id.door_status_progress).setVisibility(opened ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.door_status_text)).setText(opened ? R.string.door_status_opened : R.string.door_status_waiting);
        return view;
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Pads the view's top by the status bar's height plus the extra pixels. */
    public static void adjustForInsets(View view, int extraTop) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            v.setPadding(v.getPaddingLeft(), insets.getSystemWindowInsetTop() + extraTop, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
    }

    /** The store's name and address, as the map's info window shows them. */
    public static View createPlacemarkView(Context context, StorePlacemark placemark) {
        View view = LayoutInflater.from(context).inflate(R.layout.browse_map_info_window, null);
        ((TextView) view.findViewById(R.id.map_storeName)).setText(placemark.name);
        ((TextView) view.findViewById(R.id.map_storeAddress)).setText(placemark.address);
        return view;
    }
}
