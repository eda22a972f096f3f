package com.yandex.runtime.ui_view;

import android.view.View;

/**
 * Stand-in for Yandex MapKit (renderer, not served): a view shown as a placemark.
 */
public class ViewProvider {
    private final View view;

    public ViewProvider(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
