/*
 * Binds one UserProfile to a user row. bindUser fills the portrait, nickname, city, distance,
 * gender and verified icons and a preview of the user's feed, and it keeps the profile so a tap on
 * the preview can open that feed's post. For a non-null profile, every branch sets each icon or
 * view pair both ways, so a reused cell carries nothing over from its previous user.
 */
package com.talnotix.mars.ui.find;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.ui.near.PostActivity;
import com.talnotix.mars.ui.widget.NetworkImageViewExt;
import com.talnotix.mars.ui.widget.PortraitView;
import com.talnotix.mars.ui.widget.WidgetBase;

public class UserCellView extends WidgetBase implements  View.OnClickListener {
    private PortraitView portraitView;
    private TextView nicknameView;
    private TextView cityView;
    private TextView distanceView;
    private ImageView manIcon;
    private ImageView womanIcon;
    private ImageView verifiedIcon;
    private TextView feedContentView;
    private NetworkImageViewExt feedImageView;
    /**
     * The last profile bound; onClick reads its feed id. A null argument to bindUser leaves this
     * field and every view as they were.
     */
    private UserProfile user;


    public UserCellView(Context context) {
        super(context, R.layout.user_cell);
    }

    @Override
    protected void init() {
        super.init();
        portraitView = (PortraitView)findView(R.id.photo);
        nicknameView = (TextView)findView(R.id.tv_nickname);
        cityView = (TextView)findView(R.id.tv_city);
        distanceView = (TextView)findView(R.id.tv_distance);
        manIcon = (ImageView)findView(R.id.icon_man);
        womanIcon = (ImageView)findView(R.id.icon_women);
        feedContentView = (TextView)findView(R.id.feed_content);
        feedImageView = (NetworkImageViewExt)findView(R.id.feed_image);
        verifiedIcon = (ImageView) findView(R.id.iv_renzhen);
        feedImageView.setOnClickListener(this);
        feedContentView.setOnClickListener(this);
    }
    public void bindUser(UserProfile obj){
        if (obj != null){
            user = obj;
            portraitView.setAvatar(obj);

            nicknameView.setText(obj.nickname);

            // City and distance are cleared when no address is present.
            if (obj.address != null){
                cityView.setText(obj.address.label);
                distanceView.setText(obj.address.distance);
            }else {
                cityView.setText("");
                distanceView.setText("");
            }
            // A gender that matches neither constant hides both icons.
            if (obj.gender == Constants.GENDER_MALE){
                manIcon.setVisibility(View.VISIBLE);
                womanIcon.setVisibility(View.GONE);
            }else if(obj.gender == Constants.GENDER_FEMALE){
                womanIcon.setVisibility(View.VISIBLE);
                manIcon.setVisibility(View.GONE);
            }else {
                manIcon.setVisibility(View.GONE);
                womanIcon.setVisibility(View.GONE);
            }
            if (obj.verified == 1){
                verifiedIcon.setVisibility(View.VISIBLE);
            }else {
                verifiedIcon.setVisibility(View.GONE);
            }

            // A photo takes precedence over text: when both are present, only the image shows.
            // With neither, or with no feed at all, both previews are hidden.
            if (obj.feed != null){
                if (obj.feed.photo != null){
                    feedImageView.setVisibility(View.VISIBLE);
                    feedImageView.setImageUrl(obj.feed.photo);
                    feedContentView.setVisibility(View.GONE);
                }else if (obj.feed.content != null){
                    feedImageView.setVisibility(View.GONE);
                    feedContentView.setVisibility(View.VISIBLE);
                    // Text longer than 12 characters is cut to its first 10 plus "...". For
                    // example, a 13-character text shows 10 characters and the dots, while a
                    // 12-character text shows whole.
                    if (obj.feed.content.length() > 12){
                        feedContentView.setText(obj.feed.content.substring(0,10)+"...");
                    }else {
                        feedContentView.setText(obj.feed.content);
                    }
                }else {
                    feedImageView.setVisibility(View.GONE);
                    feedContentView.setVisibility(View.GONE);
                }
            }else {
                feedContentView.setVisibility(View.GONE);
                feedImageView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Both previews open the post of the bound user's feed; bindUser hides them when that user
        // has no feed.
        switch (v.getId()){
            case R.id.feed_image:
            case R.id.feed_content:
                PostActivity.launch(getContext(),user.feed.id);
                break;
        }
    }
}
