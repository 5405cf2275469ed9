/*
 * Click handler that calls finish on the MsgNoticeActivity it was built with, so tapping the bound
 * view closes that notices screen.
 */
package com.talnotix.mars.ui.chat;

import android.view.View;

/**
 * The notices screen's back button: closes it.
 */
class BackClickListener implements View.OnClickListener {
    final MsgNoticeActivity activity;

    BackClickListener(MsgNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
