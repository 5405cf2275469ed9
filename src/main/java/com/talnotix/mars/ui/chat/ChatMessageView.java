/*
 * Binds one chat list row. The constructor inflates R.layout.msg_item through WidgetBase and looks
 * up each child view once, and each setter then updates one part of the row. Visibility is changed
 * inside the setters themselves, so a row reused for another message needs each setter called
 * again to drop the earlier message's state.
 */
package com.talnotix.mars.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.BadgeView;
import com.talnotix.mars.ui.widget.PortraitView;
import com.talnotix.mars.ui.widget.TimeView;
import com.talnotix.mars.ui.widget.WidgetBase;

class ChatMessageView extends WidgetBase {

    final ChatListFragment owner;

    private PortraitView portraitView;
    private BadgeView badgeView;
    private TextView nameView;
    private ImageView genderView;
    private TextView contentView;
    private TimeView timeView;
    private TextView anonymousView;

    ChatMessageView(ChatListFragment owner, Context context) {
        super(context, R.layout.msg_item);
        this.owner = owner;

        portraitView = (PortraitView) getRootView().findViewById(R.id.msg_item_portrait_view);
        badgeView = (BadgeView) getRootView().findViewById(R.id.msg_item_badge);
        nameView = (TextView) getRootView().findViewById(R.id.msg_item_name_view);

        contentView = (TextView) getRootView().findViewById(R.id.msg_item_content_view);
        timeView = (TimeView) getRootView().findViewById(R.id.msg_item_time_view);
        genderView = (ImageView)getRootView().findViewById(R.id.msg_item_gender_view);
        anonymousView = (TextView) getRootView().findViewById(R.id.msg_item_anonymous_view);
    }

    /**
     * Shows the badge only for positive counts. Zero or a negative count hides it with GONE, so it
     * takes no space, and the number it showed before is left in the badge.
     */
    public void setUnreadCount(int count) {
        boolean visible = count > 0;
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            badgeView.setBadge(count);
        }
    }

    /**
     * hide 0 shows the icon and picks it by gender, 1 or 2; any other gender keeps whatever image
     * the view already had. hide 1 hides the icon, and any other hide value leaves the view as it
     * was, so a reused row can keep the previous user's icon.
     */
    public void setGender(int gender, int hide) {
        if (hide == 0) {
            genderView.setVisibility(View.VISIBLE);
            if (gender == 1) {
                genderView.setImageResource(R.drawable.icon_index_nan);
            } else if (gender == 2) {
                genderView.setImageResource(R.drawable.icon_index_nvren);
            }
        } else if (hide == 1) {
            genderView.setVisibility(View.GONE);
        }
    }

    public void setTime(long time) {
        timeView.setTimestampMillis(time);
    }

    public void setPortraitUrl(String url) {
        portraitView.setImageDataSource(url);
    }

    /**
     * anonymous 0 hides the label, and 1 shows it with its background and the anonymous string;
     * any other value leaves the label unchanged.
     */
    public void setAnonymous(int anonymous) {
        if (anonymous == 0) {
            anonymousView.setVisibility(View.GONE);
        } else if (anonymous == 1) {
            anonymousView.setVisibility(View.VISIBLE);
            anonymousView.setBackgroundResource(R.drawable.ni_ming_bg);
            anonymousView.setText(getContext().getResources().getString(R.string.anonymous));
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Null or empty content collapses the content line. For example, "" hides it and keeps its old
     * text, while "hi" shows it with that text.
     */
    public void setContent(String content) {
        boolean visible = !TextUtils.isEmpty(content);
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            contentView.setText(content);
        }
    }
}
