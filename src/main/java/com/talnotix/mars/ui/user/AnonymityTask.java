/*
 * Runnable that sends an anonymity quota GET for the fragment's activity, with AnonymityCallback
 * on success and no error callback.
 */
package com.talnotix.mars.ui.user;

import com.talnotix.mars.api.model.AnonymityFeedsRequest;

class AnonymityTask implements Runnable {
    final UserFragment fragment;

    AnonymityTask(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AnonymityFeedsRequest feedsRequest = new AnonymityFeedsRequest();
        feedsRequest.get(fragment.getActivity(), new AnonymityCallback(this), null, fragment.getFragmentName());
    }
}
