/*
 * Shows another user's profile page. A list header holds the user's details with follow and chat
 * buttons, and below it that user's feed is paged through FeedListRequest. onInit reads the user
 * id from the intent, builds the header and adapter, and starts a refresh. A refresh loads the
 * profile through UserInfoCallback and the first feed page through UserFeedsCallback. The
 * package's small callback and listener classes write back into the package-visible fields here:
 * user, feedAdapter, feedRequest, followIcon, followTxt and the empty-state layouts. Blocking and
 * unfollowing ask for confirmation first; unblocking and following are sent at once.
 */
package com.talnotix.mars.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.BlockUserRequest;
import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.FeedListRequest;
import com.talnotix.mars.api.model.FollowRequest;
import com.talnotix.mars.api.model.ThreadData;
import com.talnotix.mars.api.model.UserInfoRequest;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.db.tables.AvatarTable;
import com.talnotix.mars.helper.ImageLoaderHelper;
import com.talnotix.mars.helper.ReportDialog;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.chat.ChatActivity;
import com.talnotix.mars.ui.near.CommentClickListener;
import com.talnotix.mars.ui.near.PostActivity;
import com.talnotix.mars.ui.widget.GenericListAdapter;
import com.talnotix.mars.ui.widget.NetworkImageViewExt;
import com.talnotix.mars.ui.widget.PortraitView;

public class UserCenterActivity extends BaseListActivity implements View.OnClickListener, CommentClickListener {


    private TextView titleTxt;
    private ImageView genderIcon;

    FeedListRequest feedRequest;
    GenericListAdapter<FeedDetail> feedAdapter;


    /**
     * Id of the profile shown, read from the "user_id" extra. It is 0 when the intent is null or
     * lacks the extra. The profile, feed, follow, block and report requests all use it.
     */
    int userId;

    private TextView reputationTxt;
    private TextView addressTxt;
    private PortraitView avatarView;
    private NetworkImageViewExt bgImage;
    private ImageView verifiedIcon;
    private TextView renzhenTxt;
    private LinearLayout followLayout;
    private LinearLayout chatLayout;
    /**
     * Null until UserInfoCallback delivers the profile; onClick ignores menu, follow and chat taps
     * until then. The block, unblock and unfollow callbacks update its relationship in place.
     */
    UserProfile user;
    private TextView distanceTxt;
    ImageView followIcon;
    TextView followTxt;
    /**
     * Empty-state views inside the header; UserFeedsCallback shows or hides them according to each
     * feed page.
     */
    LinearLayout noFeedLayout;
    LinearLayout noDataLayout;


    /**
     * The second entry reads unblock when the user is currently blocked and block otherwise.
     * MoreMenuClickListener maps indexes 0 and 1 to these two entries in this order.
     */
    private void showMoreMenu() {
        CharSequence[] items = new CharSequence[] {
                getString(R.string.report),
                user.relationship != Constants.RELATIONSHIP_BLOCKING ? getString(R.string.block) :
                        getString(R.string.unblock)
        };
        Dialog dlg = new AlertDialog.Builder(this).setCancelable(true)
                .setItems(items, new MoreMenuClickListener(this))
                .create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    /**
     * Unblocking runs at once. Blocking first shows a confirmation, and its OK button calls block
     * through BlockConfirmListener.
     */
    final void onBlockClicked() {
        if (user.relationship == Constants.RELATIONSHIP_BLOCKING) {
            unblock();
        }
        else {
            new AlertDialog.Builder(this).setCancelable(true).setTitle(R.string.tips)
                    .setMessage("拉黑后对方的关注将自动取消，对方对用户评论、发私信会有被拉黑提示")
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.ok), new BlockConfirmListener(this))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        }
    }

    final void block() {
        BlockUserRequest req = new BlockUserRequest();
        req.setUserId(userId);
        // put sends the block; on success BlockCallback stores the relationship returned by the
        // server.
        req.put(this, new BlockCallback(this), null, getPageName());
    }

    private void unblock() {
        BlockUserRequest req = new BlockUserRequest();
        req.setUserId(userId);
        // delete lifts the block; on success UnblockCallback stores the relationship returned by
        // the server.
        req.delete(this, new UnblockCallback(this), null, getPageName());
    }

    private void confirmUnfollow() {
        new AlertDialog.Builder(this).setCancelable(true).setTitle(R.string.tips)
                .setMessage("您将接触关注对方，是否确定？")
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), new UnfollowConfirmListener(this))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }


    /**
     * Opens the report dialog for the given resource type and id; the more menu calls it with the
     * user type and userId.
     */
    void showReport(int report_type, int report_id) {

        new ReportDialog(this, report_type, report_id).showReportDialog(getSupportFragmentManager());

    }

    /**
     * Launch helper; the id travels in the "user_id" extra that onInit reads back.
     */
    public static void start(Context ctx, int uid) {
        Intent i = new Intent(ctx, UserCenterActivity.class);
        i.putExtra("user_id", uid);
        ctx.startActivity(i);
    }


    /**
     * Records the viewed user in AvatarTable first, then opens a chat using the user's thread,
     * with the signed-in user as sender and the viewed user as receiver.
     */
    public void openChat() {
        AvatarTable.insertUserAvatar(this, user, 0);
        ThreadData td = new ThreadData();
        td.thread = user.thread;
        td.sender = SessionManager.getInstance().getSessionState().getCurrentUser();
        td.receiver = user;
        ChatActivity.startChat(this, "PostCellHolder", null, td);
    }

    /**
     * Stores the profile even when it is null, but touches the views only for a non-null profile.
     */
    public void bindUser(UserProfile u) {
        user = u;

        if (u != null) {
            titleTxt.setText(u.nickname);
            reputationTxt.setText("" + u.reputation);
            // Without an address label a fixed location text is shown and the distance is cleared.
            // Otherwise the label and the server's distance string are shown.
            if (u.address.label == null) {
                //如果地址标签为空
                addressTxt.setText("我在上海");
                distanceTxt.setText("");
            } else {
                addressTxt.setText("我在" + u.address.label + " , 与你相距");
                distanceTxt.setText(u.address.distance);
            }
            avatarView.setAvatar(u);
            // Verified users (verified == 1) get the badge and their v_intro. Everyone else has
            // the badge hidden and their mood shown instead.
            if (1 == u.verified) {
                verifiedIcon.setVisibility(View.VISIBLE);
                renzhenTxt.setText(u.v_intro);
            } else {
                verifiedIcon.setVisibility(View.GONE);
                renzhenTxt.setText(u.mood);
            }
            bgImage.setBlur(true);


            //bgimg是用户上传的个人背景图,如果没有,显示头像作为背景


            String bgImageUrl = null;
            // The background falls back to the avatar when the user has no background image;
            // either URL gets the "axl" format suffix.
            if (u.bgimg == null) {
                bgImageUrl = UrlUtils.appendFormatSuffix(u.avatar, "axl");
            } else {
                bgImageUrl = UrlUtils.appendFormatSuffix(u.bgimg, "axl");
            }


            ImageLoaderHelper.getImageLoader().displayImage(bgImageUrl, bgImage);
            // For any gender value other than male or female, the icon is left as it is.
            if (Constants.GENDER_MALE == u.gender) {
                genderIcon.setImageResource(R.drawable.me_icon_nanxing);
            } else if (Constants.GENDER_FEMALE == u.gender) {
                genderIcon.setImageResource(R.drawable.me_icon_nvxing);
            }
            //关注按钮状态改变
            if (u.relationship == Constants.RELATIONSHIP_FOLLOWING || u.relationship == Constants.RELATIONSHIP_FRIEND) {
                // Following and friend both count as followed and show the highlighted icon.
                // UnfollowCallback later resets these same views after an unfollow.
                followIcon.setImageResource(R.drawable.me_icon_guanzhu_highlight);
                followTxt.setText("已关注");
            } else {
                followIcon.setImageResource(R.drawable.me_icon_yiguanzhu);
                followTxt.setText("关注");
            }
        }
    }

    @Override
    public void onCommentClick(Comment comment, int feedId) {
        // Replying to a comment opens PostActivity for that feed, addressed to the comment's
        // author.
        PostActivity.launch(this, feedId, comment.user.id, comment.user.nickname);


    }


    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);

        titleTxt = (TextView) findViewById(R.id.actionBar_title_txt);
        titleTxt.setText("呱呱");

        genderIcon = (ImageView) findViewById(R.id.actionBar_title_img);
        genderIcon.setVisibility(View.VISIBLE);
        final TextView menuTxt = (TextView) findViewById(R.id.actionBar_menu_txt);
        menuTxt.setTextColor(getResources().getColor(R.color.gray9));
        menuTxt.setText("更多");
        //menu选项 解除拉黑，拉黑
        findViewById(R.id.actionBar_menu).setOnClickListener(this);

        Intent i = getIntent();
        if (i != null) {
            // A missing extra gives 0, which is then sent as the user id in every request.
            userId = i.getIntExtra("user_id", 0);
        }
        View header = View.inflate(self(), R.layout.user_header, null);

        listView.addHeaderView(header);

        reputationTxt = (TextView) header.findViewById(R.id.tv_shengwnag_number);
        addressTxt = (TextView) header.findViewById(R.id.tv_address);
        avatarView = (PortraitView) header.findViewById(R.id.user_header_photo);
        bgImage = (NetworkImageViewExt) header.findViewById(R.id.user_bg_image);
        bgImage.setDefaultImageResId(R.drawable.me_touxiang_bg);
        //显示距离
        distanceTxt = (TextView) header.findViewById(R.id.tv_distance);
        distanceTxt.setVisibility(View.VISIBLE);

        chatLayout = (LinearLayout) header.findViewById(R.id.ll_chat);
        followLayout = (LinearLayout) header.findViewById(R.id.ll_follow);
        chatLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);

        verifiedIcon = (ImageView) header.findViewById(R.id.iv_renzhen);
        renzhenTxt = (TextView) header.findViewById(R.id.tv_renzhen_name);


        followIcon = (ImageView) header.findViewById(R.id.iv_follow);
        followTxt = (TextView) header.findViewById(R.id.tv_follow);

        noFeedLayout = (LinearLayout) header.findViewById(R.id.ll_me_no_feed);
        noDataLayout = (LinearLayout) header.findViewById(R.id.ll_no_data);

        listView.setSelector(android.R.color.transparent);

        // The spacer footer is unselectable, so it never acts as a feed item.
        listView.addFooterView(createHeaderSpacer(), null, false);
        // The adapter gets this activity, which UserCenterActivity's CommentClickListener
        // implementation makes reachable for comment taps.
        feedAdapter = new UserListAdapter(this, self());
        listView.setAdapter(feedAdapter);

        feedRequest = new FeedListRequest();


        // The list starts hidden; setRefreshing(true) then requests both the profile and the first
        // feed page.
        this.hideList();


        // refresh and load data
        this.setRefreshing(true);
    }

    /**
     * Only "put" (follow, handled by UserCenterFollowListener) and "delete" (unfollow, handled by
     * UnfollowCallback) send a request; any other string does nothing.
     */
    public void followAction(String methodName) {
        FollowRequest r = new FollowRequest();
        r.setId(userId);
        if (methodName.equals("put")) {
            r.put(this, new UserCenterFollowListener(this), null, getPageName());
        }else if(methodName.equals("delete")){
            r.delete(this, new UnfollowCallback(this), null, getPageName());
        }
    }


    public void loadUser(int uid) {
        UserInfoRequest r = new UserInfoRequest();
        r.setUserId(uid);
        r.get(this, new UserInfoCallback(this), null, getPageName());
    }

    @Override
    protected void setRefreshing(boolean refresh) {
        super.setRefreshing(refresh);
        if (refresh) {
            feedRequest.setOffset(0);
            loadUser(userId);
        }
        feedRequest.setUserId(userId);
        feedRequest.get(this, new UserFeedsCallback(this, refresh), new FeedErrorCallback(this), getPageName());


    }

    @Override
    public void onClick(View v) {
        // The menu, follow and chat need the profile; until it has arrived they do nothing.
        if (user == null && v.getId() != R.id.actionBar_back) return;
        switch (v.getId()) {


            case R.id.actionBar_back:
                this.finish();
                break;
            case R.id.actionBar_menu:
                this.showMoreMenu();
                break;

            case R.id.ll_follow:
                // If the user is neither followed nor a friend, a follow is sent at once.
                // Following or friend leads to a confirmation first. The two tests are opposites,
                // so every relationship takes exactly one branch.
                if ((user.relationship != Constants.RELATIONSHIP_FOLLOWING) && (user.relationship != Constants.RELATIONSHIP_FRIEND))
                    followAction("put");
                else if ((user.relationship == Constants.RELATIONSHIP_FOLLOWING) || (user.relationship == Constants.RELATIONSHIP_FRIEND))
                    confirmUnfollow();
                break;
            case R.id.ll_chat:
                openChat();
                break;
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        MarsApplication a = (MarsApplication) getApplication();
        a.setCurrentActivity(self());
    }


}
