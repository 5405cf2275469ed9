/*
 * Lists same-city feeds under two tabs held in tab, "top" by default or "new", and
 * SameCityTabHeader switches between them. Each load is sent from setRefreshing as a
 * FeedListRequest to the "samecitys" url. SameCityLoadCallback then writes back the items, the
 * next offset and the refreshing flag.
 */
package com.talnotix.mars.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.FeedListRequest;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.ui.near.CommentClickListener;
import com.talnotix.mars.ui.near.PostActivity;
import com.talnotix.mars.ui.widget.GenericListAdapter;

public class SameCityTabActivity extends BaseListActivity implements CommentClickListener{
    String tab = "top";
    /**
     * Set to true by the header on a tab click and cleared by SameCityLoadCallback after a
     * successful load; it only chooses the refresh value sent.
     */
    boolean refreshing;
    GenericListAdapter<FeedDetail> feedAdapter;
    FeedListRequest feedRequest;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SameCityTabActivity.class);
        context.startActivity(intent);
    }

/**
 * Opens the post that was commented on, passing along the comment author's id and nickname.
 */
@Override
    public void onCommentClick(Comment comment, int id) {
      PostActivity.launch(this, id, comment.user.id, comment.user.nickname);
    }


    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        getActionBar().hide();
        SameCityTabHeader tabHeader = new SameCityTabHeader(this, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addHeaderViewWithParams(tabHeader.getRootView(), params);
        listView.setSelector(android.R.color.transparent);
        listView.addFooterView(createHeaderSpacer(), null, false);
        feedAdapter = new SameCityAdapter(this, self());
        listView.setAdapter(feedAdapter);
        feedRequest = new FeedListRequest();
        // The first load starts here as a reload at offset 0. It comes after the adapter and
        // request are created because setRefreshing uses both.
        hideList();
        setRefreshing(true);
    }

    @Override
    protected void setRefreshing(boolean reload) {
        super.setRefreshing(reload);
        // reload restarts paging at offset 0. Otherwise the request continues from the offset stored
        // by the last successful load.
        if (reload) {
            feedRequest.setOffset(0);
        }
        // refresh is 0 for a request made after a tab click and before that load succeeds, and 1
        // otherwise. For example, at start refreshing is false, so the first request sends 1.
        if (refreshing) {
            feedRequest.setRefresh(0);
        } else {
            feedRequest.setRefresh(1);
        }
        feedRequest.setUrl("samecitys");
        feedRequest.setTab(tab);
        feedRequest.get(this,new SameCityLoadCallback (this, reload),new SameCityErrorCallback(this),getPageName());

    }

    @Override
    protected void onStart() {
        super.onStart();
        ((MarsApplication)getApplication()).setCurrentActivity(self());
    }


}
