/*
 * Applies one response page of a user search to UserSearchActivity. A refresh first empties
 * searchAdapter, then the page's items are appended. The returned offset is stored on
 * searchRequest, pull-to-load state is updated from the same users block, and onDataComplete runs
 * last.
 */
package com.talnotix.mars.ui.find;

import android.view.View;
import android.widget.AbsListView;

import com.talnotix.mars.R;
import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.RankResponse;
import com.talnotix.mars.helper.AppUtils;

class UserSearchResultCallback implements SuccessCallback {
    final UserSearchActivity activity;
    final boolean refresh;

    UserSearchResultCallback(UserSearchActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        // The cast needs the request to have produced a RankResponse; any other BaseResponse2
        // throws ClassCastException here.
        RankResponse rankResponse = (RankResponse) response;
        if (refresh) {
            activity.searchAdapter.clearItems();
        }
        // The first non-empty page adds a 20-pixel header strip above the list. A null or empty
        // page only shows a toast.
        if (rankResponse.data.users.items != null && rankResponse.data.users.items.size() > 0) {
            // headerView is kept on the activity, so the strip is added to listView once and later
            // pages and refreshes leave it in place.
            if (activity.headerView == null) {
                activity.headerView = new View(activity);
                activity.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 20));
                activity.headerView.setBackgroundColor(activity.getResources().getColor(R.color.background));
                activity.listView.addHeaderView(activity.headerView);
            }
        }
        else {
            AppUtils.showToast(activity, "没有找到您要的数据");
        }
        // This also runs for a null or empty page, so the adapter gets whatever items value came
        // back, and the offset and pull-load state are still updated.
        activity.searchAdapter.addItems(rankResponse.data.users.items);
        activity.searchRequest.setOffset(rankResponse.data.users.offset);
        activity.updatePullLoad(rankResponse.data.users);
        activity.onDataComplete();
    }
}
