/*
 * Renders one comment in a feed's comment list and drives that comment's actions. bind fills the
 * views and stores the comment, feed id and adapter that every action later reads, so it must run
 * before any tap. Taps reach onClick, which votes, opens the author's profile or shows an action
 * sheet. Long presses reach onItemLongClick, which offers deletion of the current user's own
 * comments. Each request's reply arrives in a separate callback class (VoteResponseCallback,
 * ChatOpenListener, DeleteCommentCallback), which reads the holder's package-visible fields back.
 */
package com.talnotix.mars.ui.near;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Comment;
import com.talnotix.mars.api.model.CommentVoteRequest;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.ThreadRequest;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.helper.EmojiManager;
import com.talnotix.mars.helper.ReportDialog;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.user.UserCenterActivity;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;
import com.talnotix.mars.ui.widget.GenericListAdapter;
import com.talnotix.mars.ui.widget.PortraitView;
import com.talnotix.mars.ui.widget.TimeView;
import com.talnotix.mars.ui.widget.WidgetBase;

public class PostCommentHolder extends WidgetBase implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * The feed the comments belong to; ChatOpenListener passes it on to the chat screen.
     */
    FeedDetail feed;
    /**
     * The comment shown by the last bind. VoteResponseCallback writes the new vote state back into
     * it.
     */
    Comment comment;
    private PortraitView avatarView;
    private TextView nicknameText;
    private TextView floorText;
    private TimeView timeView;
    TextView voteCountText;
    private TextView contentText;
    private TextView anonymousIcon;
    private ImageView manIcon;
    private ImageView womanIcon;
    private ImageView verifiedIcon;
    private TextView atLabel;
    private TextView atNameText;
    private LinearLayout likeLayout;
    ImageView likeIcon;
    private RelativeLayout itemLayout;
    /**
     * Adapter from the last bind. The callbacks use it to remove rows or refresh the list, and
     * long presses use it to look up comments.
     */
    GenericListAdapter<Comment> adapter;
    private boolean clickEnabled = true;
    /**
     * Refreshed on every bind from the session's follow list.
     */
    private boolean isFollowed;
    private int feedId;

    public PostCommentHolder(Context context, View view, FeedDetail feed) {
        super(context, view);
        this.feed = feed;
    }

    public PostCommentHolder(Context context, FeedDetail feed) {
        super(context, R.layout.post_comment_cell);
        this.feed = feed;
    }

    /**
     * Sends the vote with the stored feed id and comment id. The icon and count change only when
     * VoteResponseCallback receives the reply.
     */
    private void vote(int vote) {
        CommentVoteRequest request = new CommentVoteRequest();
        request.setFeedId(feedId);
        request.setVote(vote);
        request.setCommentId(comment.id);
        request.post(this.getContext(), new VoteResponseCallback(this), null, null);
    }

    /**
     * The dialog has one "delete" item. A tap outside or the back key cancels it without sending
     * anything.
     */
    private void showDeleteDialog(int commentId, int position) {
        CharSequence[] items = {getContext().getString(R.string.delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setItems(items, new DeleteCommentClickListener(this, commentId, position));
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 举报
     */
    final void reportComment(int resType, int resId) {
        // The context is cast to BaseActivity to reach its fragment manager, so reporting needs a
        // holder built with an activity context.
        Context context = getContext();
        ReportDialog dialog = new ReportDialog(context, resType, resId);
        dialog.showReportDialog(((BaseActivity) context).getSupportFragmentManager());
    }

    /**
     * Looks up the row's child views by id and sends taps on the avatar, floor label, nickname and
     * like area to onClick. The content and time views get no click handler here.
     */
    @Override
    protected void init() {
        super.init();
        this.avatarView = (PortraitView) findView(R.id.comment_photo);
        this.nicknameText = (TextView) findView(R.id.tv_nickname);
        this.floorText = (TextView) findView(R.id.tv_louceng);
        this.timeView = (TimeView) findView(R.id.tv_time);
        this.voteCountText = (TextView) findView(R.id.tv_good_number);
        this.contentText = (TextView) findView(R.id.tv_text_content);
        this.manIcon = (ImageView) findView(R.id.icon_man);
        this.womanIcon = (ImageView) findView(R.id.icon_women);
        this.anonymousIcon = (TextView) findView(R.id.icon_niming);
        this.likeIcon = (ImageView) findView(R.id.iv_good_img);
        this.likeLayout = (LinearLayout) findView(R.id.ll_good);
        this.atLabel = (TextView) findView(R.id.tv_huifu);
        this.verifiedIcon = (ImageView) findView(R.id.iv_renzhen);
        this.atNameText = (TextView) findView(R.id.tv_at_user);
        this.itemLayout = (RelativeLayout) findView(R.id.post_comments_item);

        avatarView.setOnClickListener(this);
        floorText.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
    }

    /**
     * The fields are replaced before the null check, so a null comment leaves the views showing
     * the previous row's data.
     */
    public void bind(Comment comment, int feedId, GenericListAdapter<Comment> adapter) {
        this.comment = comment;
        this.adapter = adapter;
        this.feedId = feedId;
        if (comment == null) {
            return;
        }
        this.isFollowed = SessionManager.getInstance().getSessionState().isFollowing(comment.user.id);
        this.avatarView.setAvatar(comment.user);
        this.nicknameText.setText(comment.user.nickname);
        // For example, floor 3 is shown as "第 3 楼".
        this.floorText.setText("第 " + comment.floor + " 楼");
        this.timeView.setTimestamp(comment.created_at);
        this.voteCountText.setText("" + comment.vote_c);
        // Emoji tags in the text become small icon spans.
        SpannableString contentSpan = EmojiManager.getInstance().buildSpannable(getContext(), comment.content, EmojiManager.smallIconNames);
        this.contentText.setText(contentSpan);
        // A vote other than 0 or 1 leaves the icon as it was on the recycled row.
        if (comment.vote == 1) {
            this.likeIcon.setImageResource(R.drawable.icon_feedbook_up_highlight);
        } else if (comment.vote == 0) {
            this.likeIcon.setImageResource(R.drawable.icon_feedbook_up);
        }
        // A verified value of 1 shows the badge; any other value hides it.
        verifiedIcon.setVisibility(comment.user.verified == 1 ? View.VISIBLE : View.GONE);
        // Gender 1 shows the man icon and gender 2 the woman icon; any other value hides both.
        if (comment.user.gender == 1) {
            manIcon.setVisibility(View.VISIBLE);
            womanIcon.setVisibility(View.GONE);
        } else if (comment.user.gender == 2) {
            womanIcon.setVisibility(View.VISIBLE);
            manIcon.setVisibility(View.GONE);
        } else {
            manIcon.setVisibility(View.GONE);
            womanIcon.setVisibility(View.GONE);
        }
        // Any anonymous value other than 0 shows the anonymous marker.
        if (comment.user.anonymous == 0) {
            anonymousIcon.setVisibility(View.GONE);
        } else {
            anonymousIcon.setVisibility(View.VISIBLE);
        }
        // The reply label and target name are shown only when the comment answers another user.
        if (comment.at != null) {
            atLabel.setVisibility(View.VISIBLE);
            atNameText.setText(comment.at.nickname);
            atNameText.setVisibility(View.VISIBLE);
        } else {
            atLabel.setVisibility(View.GONE);
            atNameText.setVisibility(View.GONE);
        }
    }

    /**
     * A null activity shows nothing. The title order must match the indexes in
     * CommentMenuListener.
     */
    public void showActionMenu(BaseActivity activity) {
        if (activity != null) {
            ActionSheetBuilder.createBuilder(getContext(), activity.getSupportFragmentManager())
                    .setCancelButtonTitle(getContext().getString(R.string.cancel))
                    .setOtherButtonTitles("私聊", "举报")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new CommentMenuListener(this))
                    .show();
        }
    }

    /**
     * When this is false, onClick ignores every tap. Long presses are not checked against it.
     */
    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    /**
     * Asks the server for a chat thread on this feed with the comment's author; ChatOpenListener
     * opens the chat when the reply arrives.
     */
    public void openChat() {
        ThreadRequest request = new ThreadRequest();
        request.setFeedId(feedId);
        request.setToid(comment.user.id);
        request.get(getContext(), new ChatOpenListener(this), null, null);
    }

    @Override
    public void onClick(View view) {
        if (clickEnabled) {
            switch (view.getId()) {
                case R.id.tv_nickname:
                case R.id.tv_louceng:
                    showActionMenu(((MarsApplication) getContext().getApplicationContext()).getCurrentActivity());
                    break;
                case R.id.ll_good:
                    // Toggles the vote: a current vote of 1 is withdrawn by sending 0, and any
                    // other value sends 1.
                    if (comment.vote == 1) {
                        vote(0);
                    } else {
                        vote(1);
                    }
                    break;
                case R.id.comment_photo:
                    // A named author's profile opens only if the current user does not already
                    // follow them. An anonymous author gets the action menu instead.
                    if (comment.user.anonymous == 0) {
                        if (!isFollowed) {
                            UserCenterActivity.start(getContext(), comment.user.id);
                        }
                    } else {
                        showActionMenu(((MarsApplication) getContext().getApplicationContext()).getCurrentActivity());
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int listPosition, long id) {
        // The item is picked by row id rather than listPosition. The id goes through a string to
        // become an int; for example, id 5 gives 5. An id outside int range makes parseInt throw.
        int position = Integer.parseInt(id + "");
        Comment comment = adapter.getItem(position);
        // Only the comment's own author gets the delete dialog; long presses on other users'
        // comments do nothing.
        if (SessionManager.getInstance().getSessionState().getCurrentUser().id == comment.user.id) {
            showDeleteDialog(comment.id, position);
        }
        // Returning false tells the AdapterView the long press was not consumed.
        return false;
    }
}
