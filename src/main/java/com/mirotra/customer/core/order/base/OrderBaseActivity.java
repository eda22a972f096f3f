/*
 * Makes every order screen fetch its dependencies from the application's component during
 * creation: onCreate runs the base setup first and then calls injectDependencies, which each
 * subclass implements.
 */
package com.mirotra.customer.core.order.base;

import android.os.Bundle;

import com.mirotra.customer.core.base.activities.BaseBrowseActivity;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.application.dependencies.AppComponent;

public abstract class OrderBaseActivity extends BaseBrowseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies(Application.getAppComponent());
    }

    protected abstract void injectDependencies(AppComponent appComponent);
}
