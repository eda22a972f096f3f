package com.mirotra.customer.core.base.activities;

import activities.BrowseActivity;

/**
 * The base of activities that show their screens under a toolbar; they can show the store search
 * (its map) among them.
 */
public abstract class BaseBrowseActivity extends BrowseActivity {
}
