/*
 * Runnable that, when run, sends an AnonymityFeedsRequest GET for the fragment's activity.
 * AnonymityStatsCallback handles success and no error handler is passed.
 */
package com.talnotix.mars.ui.home;

import com.talnotix.mars.api.model.AnonymityFeedsRequest;

class AnonymityStatsTask implements Runnable {
    final NearbyFragment homeFragment;

    AnonymityStatsTask(NearbyFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        new AnonymityFeedsRequest().get(this.homeFragment.getActivity(), new AnonymityStatsCallback(this), null, this.homeFragment.getFragmentName());
    }
}
