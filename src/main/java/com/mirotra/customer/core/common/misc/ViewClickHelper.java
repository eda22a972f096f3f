package com.mirotra.customer.core.common.misc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mirotra.customer.core.common.models.StorePlacemark;
import com.yumasoft.ypos.toki.customer.R;

/**
 * Views shown on maps when a pin is tapped.
 */
public final class ViewClickHelper {

    private ViewClickHelper() {
    }

    /** The store's name and address, as the map's info window shows them. */
    public static View createPlacemarkView(Context context, StorePlacemark placemark) {
        View view = LayoutInflater.from(context).inflate(R.layout.browse_map_info_window, null);
        ((TextView) view.findViewById(R.id.map_storeName)).setText(placemark.name);
        ((TextView) view.findViewById(R.id.map_storeAddress)).setText(placemark.address);
        return view;
    }
}
