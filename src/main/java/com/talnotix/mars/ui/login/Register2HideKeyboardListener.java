/*
 * Hides the soft keyboard for whichever view has focus in the registration activity whenever the
 * view this listener is attached to is touched.
 */
package com.talnotix.mars.ui.login;

import android.view.MotionEvent;
import android.view.View;

import com.talnotix.mars.helper.AppUtils;

class Register2HideKeyboardListener implements View.OnTouchListener {
    final Register2Activity activity;

    Register2HideKeyboardListener(Register2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AppUtils.hideSoftInput(activity, activity.getCurrentFocus());
        // Returning false leaves the touch unconsumed, so the touched view's own handling still
        // runs.
        return false;
    }
}
