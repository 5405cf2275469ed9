/*
 * TextWatcher that ties a button's enabled state to whether the watched field is empty, checked
 * after each edit.
 */
package com.talnotix.mars.ui.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/**
 * Enables the next button while the watched field has text.
 */
class NextButtonWatcher implements TextWatcher {
    private final Button nextButton;

    NextButtonWatcher(Activity activity, Button nextButton) {
        this.nextButton = nextButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Before the first edit, the button keeps whatever state it was given. Deleting the last
        // character disables it again.
        nextButton.setEnabled(s.length() > 0);
    }
}
