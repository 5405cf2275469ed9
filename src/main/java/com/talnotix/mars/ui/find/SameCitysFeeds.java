/*
 * Shows a paged feed list whose server url comes from the "url" intent extra, so one screen serves
 * several feeds and picks its title from that value. setRefreshing sends a FeedListRequest with
 * the url. FeedsLoadCallback then fills feedAdapter, saves the next offset and ends loading, while
 * FeedsErrorCallback only ends loading.
 */
package com.talnotix.mars.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.FeedListRequest;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.ui.near.CommentClickListener;
import com.talnotix.mars.ui.near.PostActivity;
import com.talnotix.mars.ui.widget.GenericListAdapter;

public class SameCitysFeeds extends BaseListActivity implements View.OnClickListener,CommentClickListener{
    private String url;
    GenericListAdapter<FeedDetail> feedAdapter;
    FeedListRequest feedRequest;
    private ImageView followIcon;
    /**
     * url is also the request path, so the caller chooses the feed with it, for example
     * "followings" or "involved".
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SameCitysFeeds.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCommentClick(Comment comment, int id) {
        PostActivity.launch(this, id, comment.user.id, comment.user.nickname);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        TextView titleView = (TextView)findViewById(R.id.actionBar_title_txt);
        titleView.setText("同城呱呱");
        followIcon = (ImageView)findViewById(R.id.actionBar_menu_img);
        View menuBtn =  findViewById(R.id.actionBar_menu);
        menuBtn.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null){
            url = intent.getStringExtra("url");
        }
        // Unmatched values keep the default title and icon; only "followings" swaps the menu icon.
        if (url.equals("samecitys")){
            titleView.setText("同城呱呱");
        }else if (url.equals("involved")){
            titleView.setText("我参与的");
        }else if (url.equals("followings")){
            titleView.setText("我关注的");
            followIcon.setImageResource(R.drawable.me_icon_guanzhuderen);
        }

        listView.setSelector(android.R.color.transparent);
        listView.addFooterView(createHeaderSpacer(), null, false);
        // The adapter and the request must exist before the setRefreshing(true) call below, which
        // sends the first page request at offset 0.
        feedAdapter = new FeedsAdapter(this, self());
        listView.setAdapter(feedAdapter);
        feedRequest = new FeedListRequest();
        hideList();
        setRefreshing(true);
    }

    @Override
    protected void setRefreshing(boolean reload) {
        super.setRefreshing(reload);
        // reload restarts paging at offset 0. Otherwise FeedsLoadCallback's stored offset picks the
        // next page.
        if (reload) {
            feedRequest.setOffset(0);
        }
        // The url is set again on every request, so reloads and later pages both ask for the same
        // feed.
        feedRequest.setUrl(url);
        feedRequest.get(this,new  FeedsLoadCallback (this, reload),new FeedsErrorCallback(this),getPageName());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBar_back:
                finish();
                break;
            case R.id.actionBar_menu:
                // The menu opens UserNearBysActivity with "guanzhu", which sets its title for that
                // source and loads with a FollowingsRequest.
                UserNearBysActivity.start(this,"guanzhu");
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        ((MarsApplication)getApplication()).setCurrentActivity(self());
    }
}
