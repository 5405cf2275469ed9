/*
 * Click listener that starts BaiMapActivity from the given LoginActivity using a plain intent with
 * no extras or flags.
 */
package com.talnotix.mars.ui.login;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.talnotix.mars.ui.home.BaiMapActivity;

class MapOpenClickListener implements OnClickListener {
    final LoginActivity activity;

    MapOpenClickListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BaiMapActivity.class));
    }
}
