/*
 * TextWatcher that shows or hides a clear icon based on the field's final text. Only
 * afterTextChanged acts; the other two callbacks are empty.
 */
package com.talnotix.mars.ui.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the field's clear icon while the field has text.
 */
class ClearButtonWatcher implements TextWatcher {
    private final ImageView clearButton;

    ClearButtonWatcher(Activity activity, ImageView clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including a programmatic setText. INVISIBLE rather than GONE
        // keeps the icon's layout space while the field is empty.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
