/*
 * A tap on the guide's enter image sets the launcher's loadingState to 2 and calls startAfterDelay
 * with zero delay.
 */
package com.talnotix.mars.ui.login;

import android.view.View;
import android.view.View.OnClickListener;

class GuideEnterClickListener implements OnClickListener {
    final GuidePagerAdapter adapter;
    GuideEnterClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.loadingState = 2;
        adapter.activity.startAfterDelay(0);
    }
}
