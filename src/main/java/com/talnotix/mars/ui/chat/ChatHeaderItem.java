/*
 * Header row above the chat messages that shows the thread's feed: its image, its text and an
 * anonymity label. ChatActivity creates it once, calls setAnonymousVisible, setImage and
 * setContent, and adds its root view as a list header. A tap on the anonymous container opens the
 * post through the activity's feedId.
 */
package com.talnotix.mars.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.ImageLoaderHelper;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.ui.near.PostActivity;
import com.talnotix.mars.ui.widget.WidgetBase;

class ChatHeaderItem extends WidgetBase implements View.OnClickListener {
    private ImageView imageView;
    private TextView contentView;
    private TextView anonymousView;
    final ChatActivity activity;

    public ChatHeaderItem(ChatActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void init() {
        super.init();
        imageView = (ImageView) findView(R.id.chat_item_content_img);
        contentView = (TextView) findView(R.id.chat_item_content_txt);
        anonymousView = (TextView) findView(R.id.chat_item_anonymous_txt);
        // The listener is set on the chat_item_Anonymous_view container, the id that onClick
        // checks.
        findView(R.id.chat_item_Anonymous_view).setOnClickListener(this);
    }

    public void setAnonymousVisible(int anonymousFlag) {
        // Only 1 shows the label; other values leave it in its layout default state.
        if (anonymousFlag == 1) {
            this.anonymousView.setVisibility(View.VISIBLE);
        }
    }

    public void setImage(String photo) {
        // An empty or null photo hides the image view so it takes no space. Otherwise the view is
        // shown and the URL, with the "mm" format suffix added, is handed to the shared image
        // loader.
        if (!TextUtils.isEmpty(photo)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getImageLoader().displayImage(UrlUtils.appendFormatSuffix(photo, "mm"), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
        // An empty or null content hides the text view, so only the parts the feed has are shown.
        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // feedId stays 0 when no feed was passed; then the row opens nothing.
        if (view.getId() == R.id.chat_item_Anonymous_view && activity.feedId != 0) {
            PostActivity.launch(activity.self(), activity.feedId);
        }
    }
}
