/*
 * Shows one post with its comments and an input bar for replying. On start and on every refresh it
 * loads the post through a DeleteFeedRequest and a page of comments through commentRequest;
 * FeedLoadCallback and CommentsLoadCallback handle the results. Tapping a comment aims the next
 * reply at its author by storing the author's id as the input bar's tag, and onSendClick reads
 * that tag when posting. Sharing loads the post's photo, when there is one, through the image
 * loader before handing it to WeixinShare. feedId and the post are kept across recreation in the
 * saved-instance bundle.
 */
package com.talnotix.mars.ui.near;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.api.model.CommentPostRequest;
import com.talnotix.mars.api.model.DeleteFeedRequest;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.common.ImageLoaderManager;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.sns.ShareContent;
import com.talnotix.mars.sns.ShareUtils;
import com.talnotix.mars.sns.WeixinShare;
import com.talnotix.mars.ui.widget.GenericListAdapter;
import com.talnotix.mars.ui.widget.InputBarListener;
import com.talnotix.mars.ui.widget.InputBarView;

public class PostActivity extends BaseListActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, InputBarListener {

    int feedId = 0;
    /**
     * Reply target given to launch; 0 together with a null atName means a plain comment.
     */
    int atId = 0;
    String atName;

    private CommentsHeaderView headerView;
    PostCell postCell;
    GenericListAdapter<Comment> commentAdapter;
    InputBarView inputBar;
    LinearLayout bottomLayout;
    LinearLayout commentsBar;
    int fullHeight;
    int lastPosition = 0;
    /**
     * Post detail, restored from the saved bundle; loadFeedPhoto does nothing while it is null.
     */
    FeedDetail feed;
    /**
     * Reused for every comment load so that its offset carries over between pages; a refresh
     * resets the offset to -1.
     */
    private CommentPostRequest commentRequest;
    Bitmap bitmap;

    public static void launch(Context context, int feedId) {
        launch(context, feedId, 0, null);
    }

    /**
     * A non-zero atId with a non-null atName opens the post with the input bar focused, ready to
     * reply to that user.
     */
    public static void launch(Context context, int id, int atId, String atName) {
        Intent i = new Intent(context, PostActivity.class);
        i.putExtra("feed_id", id);
        i.putExtra("at_id", atId);
        i.putExtra("at_name", atName);
        context.startActivity(i);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(new CloseClickListener(this));
        TextView titleView = (TextView) findViewById(R.id.actionBar_title_txt);
        titleView.setText("呱呱");

        ImageView buttonShare = (ImageView) findViewById(R.id.actionBar_menu_img);
        // Resource id 0 clears the action bar's menu image.
        buttonShare.setImageResource(0);

        headerView = new CommentsHeaderView(this, this);

        Intent intent = getIntent();
        if(intent != null){
            // Missing extras fall back to 0 for both ids and null for the name.
            feedId = intent.getIntExtra("feed_id", 0);
            atId = intent.getIntExtra("at_id", 0);
            atName = intent.getStringExtra("at_name");
        }
        inputBar = new InputBarView(this);
        inputBar.setTopLineVisible(true);
        inputBar.setInputBarListener(this);
        inputBar.setFaceBtnVisible(true);
        inputBar.setAddBtnVisible(false);
        inputBar.setShareVisible(true);
        inputBar.setSendText("发表");
        inputBar.setFaceSendText("发表");
        addFooterView(inputBar);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));

        commentAdapter = new CommentAdapter(this, this);
        // The header is added as non-selectable, and before setAdapter, which older Android
        // versions require for header views.
        listView.addHeaderView(headerView.getRootView(), null, false);
        listView.setAdapter(commentAdapter);
        View v = new View(this);
        // A 40-pixel spacer in the background colour sits below the last comment.
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40));
        v.setBackgroundColor(getResources().getColor(R.color.background));
        listView.addFooterView(v);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        postCell.setDetailMode(true);

        commentRequest = new CommentPostRequest();
        commentRequest.showWaiting = false;
        commentRequest.setFeedId(feedId);
        // Launched as a reply: the hint names the target, the input takes focus, the face panel is
        // hidden and the keyboard opens at once.
        if(atId != 0 && atName != null) {


            setReplyHint(atId, atName);
            inputBar.requestFocus();
            inputBar.setFaceViewVisible(false);
            inputBar.setKeyBoardBtnVisible(false);
            inputBar.setFaceBtnVisible(true);
            AppUtils.showSoftInput(self(), inputBar.getInputView());
        }

        hideList();
        // The first load goes through the refresh path, so the comment offset starts at -1.
        setRefreshing(true);

    }

    @Override
    protected void setRefreshing(boolean refreshing) {
        DeleteFeedRequest feedRequest = new DeleteFeedRequest();
        feedRequest.setFeedId(feedId);
        feedRequest.get(this, new FeedLoadCallback(this), null, getPageName());
        if(refreshing){
            commentRequest.setOffset(-1);
        }
        commentRequest.get(this, new CommentsLoadCallback(this, refreshing), new CommentsLoadErrorCallback(this), getPageName());
    }

    /**
     * Both branches store atId as the input bar's tag, and onSendClick turns it into at_id when it
     * is non-zero. Only the hint depends on whether atId is 0 or belongs to the signed-in user.
     */
    void setReplyHint(int atId, String atName) {
        inputBar.setKeyBoardBtnVisible(false);
        inputBar.setFaceBtnVisible(true);
        if (atId != 0 && !SessionManager.getInstance().getSessionState().isCurrentUser(atId)) {
            inputBar.setTag(atId);
            inputBar.getInputView().setHint("回复 " + atName);
        } else {
            inputBar.setTag(atId);
            inputBar.getInputView().setHint(R.string.comment);
        }
    }

    final void scrollToBottomDelayed() {
        Handler h = new Handler();
        // The scroll runs 400 ms later on a Handler bound to the calling thread's looper.
        h.postDelayed(new ScrollToBottomTask(this), 400);
    }

    void scrollToPositionDelayed(int position, int virtualHeight) {
        Handler h = new Handler();
        h.postDelayed(new ScrollPositionTask(this, virtualHeight, position), 400);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        AppUtils.hideSoftInput(this, getCurrentFocus());
        inputBar.setFaceViewVisible(false);
    }

    /**
     * With no post loaded nothing happens, and without a photo the post is shared with no images.
     * Otherwise the loading indicator shows and the image loader fetches the photo with the "as"
     * format suffix, and FeedImageLoadCallback takes over from there.
     */
    private void loadFeedPhoto() {
        bitmap = null;
        if(feed != null){
            if (feed.photo != null){
                showLoading();
                String imgUrl = UrlUtils.appendFormatSuffix(feed.photo,"as");
                ImageLoaderManager.getInstance().getImageLoader().get(imgUrl,new FeedImageLoadCallback(this));
            }else{
                shareFeed(null,null);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header row, so the row is looked up through parent's adapter and
        // rows that are not a Comment are ignored.
        Object obj = parent.getAdapter().getItem(position);
        if (obj != null && obj instanceof Comment) {
            Comment comment = (Comment) obj;
            if (comment.user != null) {
                setReplyHint(comment.user.id, comment.user.nickname);
            } else {
                // A comment without a user resets the input bar to a plain comment.
                setReplyHint(0, null);
            }
            inputBar.requestFocus();
            inputBar.setFaceViewVisible(false);
            inputBar.setKeyBoardBtnVisible(false);
            inputBar.setFaceBtnVisible(true);
            AppUtils.showSoftInput(self(), inputBar.getInputView());
            // The tapped row's position and height go to the delayed scroll.
            scrollToPositionDelayed(position, view.getHeight());
            return;
        }
    }


    @Override
    public void onPhotosClick() {
    }

    @Override
    public void onCameraClick() {
    }

    @Override
    public void onFaceTextInserted(String text) {
    }

    @Override
    public void onFaceDeleteClick(InputBarView inputBarView) {
   }

    @Override
    public void onFaceBtnClick(InputBarView bar) {
        // Shares onAddClick's toggle logic.
        onAddClick(bar);
    }

    @Override
    public void onShareClick(InputBarView bar) {
        loadFeedPhoto();
    }

    @Override
    public void onKeyboardBtnClick(InputBarView bar) {
        bar.setFaceViewVisible(false);
        bar.setKeyBoardBtnVisible(false);
        bar.setFaceBtnVisible(true);
        AppUtils.showSoftInput(this, bar.getInputView());
    }

    @Override
    public void onInputTouched(InputBarView bar) {
        bar.setFaceViewVisible(false);
        AppUtils.showSoftInput(this, bar);
        bar.setFaceBtnVisible(true);
        bar.setKeyBoardBtnVisible(false);
    }

    @Override
    public void onAddClick(InputBarView bar) {
        // The button swap depends on the face panel's visibility at the moment of the click; the
        // keyboard is hidden in both cases.
        if(bar.getFaceView().getVisibility() == View.VISIBLE){
            bar.setFaceBtnVisible(true);
            bar.setKeyBoardBtnVisible(false);
        }
        else{
            bar.setFaceBtnVisible(false);
            bar.setKeyBoardBtnVisible(true);
        }
        AppUtils.hideSoftInput(this,bar.getInputView());
    }

    @Override
    public void onSendClick(InputBarView bar) {
        String content = bar.getInputView().getText().toString();
        // Empty input shows a toast instead of posting.
        if (!TextUtils.isEmpty(content)) {
            AppUtils.hideSoftInput(this, getCurrentFocus());
            int atId = 0;
            Object tag = bar.getTag();
            // A missing or non-Integer tag, or 0, posts a plain comment with no at_id.
            if (tag instanceof Integer) {
                atId = (Integer) tag;
            }

            // A fresh request is built for each send, so commentRequest's paging state is left
            // untouched.
            CommentPostRequest request = new CommentPostRequest();
            request.setFeedId(feedId);
            request.setContent(content);
            if (atId != 0) {
                request.setAt_id(atId);
            }
            request.post(this, new PostSentCallback(this), null, getPageName());
        } else {
           AppUtils.showToast(this, "评论不能为空！");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores feedId and the post that onSaveInstanceState stored as Gson JSON; without saved
        // JSON, feed keeps its current value.
        feedId = savedInstanceState.getInt("feed_id");
        String feedJson = savedInstanceState.getString("feed");
        if (!TextUtils.isEmpty(feedJson)) {
            feed = new Gson().fromJson(feedJson, FeedDetail.class);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("feed_id", feedId);
        if (feed != null) {
            String feedJson = new Gson().toJson(feed);
            outState.putString("feed", feedJson);
        }
    }

    void shareFeed(Bitmap bitmap, Bitmap bitmapSmall) {
        // Both bitmaps are null when the post has no photo. After sharing, the share's resource
        // type, id and URL are recorded through ShareUtils.
        ShareContent shareContent = ShareUtils.createShareContentFromMessage(feed,bitmap,bitmapSmall);
        WeixinShare shareHelper = new WeixinShare(self());
        shareHelper.share(shareContent, 1);
        ShareUtils.postShareRecord(self(), shareContent.getResType(), shareContent.getResId(), 3, shareContent.getUrl(), getPageName());
    }

    public void onBoardBtnVisible(InputBarView bar) {

    }

    @Override
    protected void onStart() {
        // Marks this activity as the application's current one each time it starts.
        super.onStart();
        MarsApplication marsApplication = (MarsApplication)getApplication();
        marsApplication.setCurrentActivity(self());
    }
}
