package com.mirotra.customer.core.base.activities;

/**
 * The base of activities that show their screens under a toolbar.
 */
public abstract class BaseActivity2 extends ToolbarActivity {
}
