/*
 * Success handler for the anonymity request started by AnonymityStatsTask. It casts the response
 * to StorageQuotaResponse and stores its total and used counts as ints in the fragment's
 * preferences, under anonymity_total and anonymity_used.
 */
package com.talnotix.mars.ui.home;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.StorageQuotaResponse;
import com.talnotix.mars.helper.PrefsHelper;

class AnonymityStatsCallback implements SuccessCallback {
    final AnonymityStatsTask task;

    AnonymityStatsCallback(AnonymityStatsTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        // The cast assumes the request was built to return a StorageQuotaResponse.
        StorageQuotaResponse quota = (StorageQuotaResponse) response;
        PrefsHelper.putInt(NearbyFragment.getPrefs(this.task.homeFragment.getActivity()), "anonymity_total", quota.data.total);
        PrefsHelper.putInt(NearbyFragment.getPrefs(this.task.homeFragment.getActivity()), "anonymity_used", quota.data.used);
    }
}
