/*
 * Stores the total and used counts from an anonymity quota response in the "user" preferences. It
 * reaches the activity through the fragment held by the AnonymityTask that sent the request.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.StorageQuotaResponse;
import com.talnotix.mars.helper.PrefsHelper;

class AnonymityCallback implements SuccessCallback {
    final AnonymityTask task;

    AnonymityCallback(AnonymityTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        // The cast relies on the AnonymityFeedsRequest yielding a StorageQuotaResponse.
        StorageQuotaResponse quotaResponse = (StorageQuotaResponse) response;
        PrefsHelper.putInt(UserFragment.getUserPrefs(task.fragment.getActivity()), "anonymity_total", quotaResponse.data.total);
        PrefsHelper.putInt(UserFragment.getUserPrefs(task.fragment.getActivity()), "anonymity_used", quotaResponse.data.used);
    }
}
