/*
 * Row widget for a comment message. It inflates msg_comment_item, looks up its child views in
 * init, and exposes setters that CommentAdapter calls for each bound row. setPhoto and setFeedText
 * each hide the other view, so the last one called decides whether a photo or the feed text shows.
 * It keeps the bound MessageItem so that a tap on the feed container can open that comment's feed
 * in PostActivity.
 */
package com.talnotix.mars.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.MessageItem;
import com.talnotix.mars.helper.ImageLoaderHelper;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.ui.near.PostActivity;
import com.talnotix.mars.ui.widget.NetworkImageViewExt;
import com.talnotix.mars.ui.widget.PortraitView;
import com.talnotix.mars.ui.widget.TimeView;
import com.talnotix.mars.ui.widget.WidgetBase;

class CommentItemView extends WidgetBase implements View.OnClickListener {
    private PortraitView portraitView;
    private TextView titleView;
    private TextView contentView;
    private TimeView timeView;
    private NetworkImageViewExt photoView;
    private TextView feedContentView;
    private MessageItem comment;
    final ReviewActivity activity;

    CommentItemView(ReviewActivity reviewactivity,Context context) {
        super(context, R.layout.msg_comment_item);
        activity=reviewactivity;
    }

    @Override
    protected void init() {
        // Child views are found under the root inflated from msg_comment_item. The setters below
        // use these fields without null checks, so they assume init has already run.
        super.init();

        portraitView = (PortraitView)getRootView().findViewById(R.id.item_portrait_view);
        titleView = (TextView) getRootView().findViewById(R.id.item_title_view);
        contentView = (TextView) getRootView().findViewById(R.id.item_content_view);
        timeView = (TimeView) getRootView().findViewById(R.id.item_time_view);
        photoView = (NetworkImageViewExt)getRootView().findViewById(R.id.item_photo_view);
        feedContentView =(TextView)findView(R.id.item_feed_content_view);
        // The whole feed container, not just the photo or the text, takes the tap handled in
        // onClick.
        findView(R.id.item_feed_container).setOnClickListener(this);
    }

    public void setTime(long timestamp)
    {
        timeView.setTimestamp(timestamp);
    }

    public void setComment(MessageItem comment)
    {
        // This field is kept only for onClick, which needs the feed_id of the row currently shown;
        // rebinding the row replaces it.
        this.comment = comment;
    }

    public void setTitle(CharSequence nickname)
    {
        titleView.setText(nickname);
    }

    public void setAvatar(String avatar)
    {
        portraitView.setImageDataSource(avatar);
    }

    public void setContent(CharSequence content)
    {
        contentView.setText(content);
    }

    public void setPhoto(String photo)
    {
        feedContentView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        // UrlUtils appends the "al" format suffix to the url before the image loader displays it.
        ImageLoaderHelper.getImageLoader().displayImage(UrlUtils.appendFormatSuffix(photo, "al"), photoView);
    }

    /**
     * Feed text is limited to four centered lines at 12sp and cut with an ellipsis at the end.
     */
    public void setFeedText(String content)
    {
        photoView.setVisibility(View.GONE);
        feedContentView.setVisibility(View.VISIBLE);
        feedContentView.setText(content);
        feedContentView.setBackgroundResource(R.drawable.review_txt_txt);
        feedContentView.setGravity(Gravity.CENTER);
        feedContentView.setLines(4);
        feedContentView.setTextSize(12);
        feedContentView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onClick(View v) {
        // Only the feed container is registered with this listener. The null check covers a tap
        // that comes before any setComment call.
        switch (v.getId()){
            case R.id.item_feed_container:
                if(comment!=null)
                    PostActivity.launch(this.getContext(),comment.feed_id);
                break;
        }
    }
}
