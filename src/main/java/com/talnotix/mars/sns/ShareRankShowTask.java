/*
 * Runs once after the rank page has had time to draw. It captures the screen into the activity's
 * screenshot field first, then shows the back and confirm controls and animates the confirm row
 * linearly. The capture therefore comes before the controls become visible.
 */
package com.talnotix.mars.sns;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.ScreenCapture;

class ShareRankShowTask implements Runnable {
    final ShareRankActivity activity;

    ShareRankShowTask(ShareRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.screenshot = ScreenCapture.capture(activity.self());
        activity.confirmLayout.setVisibility(View.VISIBLE);
        activity.backIcon.setVisibility(View.VISIBLE);
        Animation buttonAnim = AnimationUtils.loadAnimation(activity.self(), R.anim.share_item);
        buttonAnim.setInterpolator(new LinearInterpolator());
        activity.confirmLayout.startAnimation(buttonAnim);
    }
}
