/*
 * Click handler for the ad close control. It hides the NearbyFragment's ad view, then stores the
 * current time in that fragment's preferences.
 */
package com.talnotix.mars.ui.home;

import android.view.View;

import com.talnotix.mars.helper.PrefsHelper;

/**
 * Holds the fragment whose adView it hides and whose activity supplies the preferences.
 */
class AdCloseListener implements View.OnClickListener {
    final NearbyFragment homeFragment;

    AdCloseListener(NearbyFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        // The close time is stored in epoch milliseconds under index_ad_close_timestamp.
        this.homeFragment.adView.getView().setVisibility(View.GONE);
        PrefsHelper.putLong(NearbyFragment.getPrefs(this.homeFragment.getActivity()), "index_ad_close_timestamp", System.currentTimeMillis());
    }
}
