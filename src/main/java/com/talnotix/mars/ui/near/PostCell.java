/*
 * Shows one feed post, in a list row or on a detail screen, and turns taps on it into actions.
 * init looks up the views and wires their clicks to onClick, and bindPost then fills the header,
 * content, footer and comments panel from a FeedDetail. onClick acts only while clickEnabled: it
 * opens the post, a profile or a menu, or sends a vote. Small helper classes in this package keep
 * a reference to the cell and read or write its package-private fields when menu choices or
 * network replies arrive. The host activity or fragment supplies the loading indicator and the
 * fragment manager for dialogs.
 */
package com.talnotix.mars.ui.near;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.FeedVoteRequest;
import com.talnotix.mars.api.model.ThreadRequest;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.common.BaseFragment;
import com.talnotix.mars.common.ImageLoaderManager;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.EmojiManager;
import com.talnotix.mars.helper.ReportDialog;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.sns.ShareContent;
import com.talnotix.mars.sns.ShareDialogFragment;
import com.talnotix.mars.sns.ShareUtils;
import com.talnotix.mars.ui.user.UserCenterActivity;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;
import com.talnotix.mars.ui.widget.GenericListAdapter;
import com.talnotix.mars.ui.widget.NetworkImageViewExt;
import com.talnotix.mars.ui.widget.PortraitView;
import com.talnotix.mars.ui.widget.TimeView;
import com.talnotix.mars.ui.widget.WidgetBase;

import java.math.BigDecimal;

public class PostCell extends WidgetBase implements View.OnClickListener {
    /**
     * Refreshed by VoteCallback after a vote reply; may be null.
     */
    GenericListAdapter<FeedDetail> adapter;

    /**
     * When both hosts are set, the activity host wins. With neither set, the loading calls do
     * nothing and obtainFragmentManager returns null.
     */
    private BaseActivity activityHost = null;
    private BaseFragment fragmentHost = null;

    // header
    private PortraitView portrait;
    private TextView nicknameView;
    private TimeView timeView;
    private ImageView maleIcon, femaleIcon, moreButton, liveIcon, verifiedIcon;
    private TextView anonymousLabel;
    private NetworkImageViewExt bigImage;
    private View topDivider, bottomDivider;

    // content
    private TextView contentView, imageTextView, cityView, rangeView;
    /**
     * Last emoji text built by bindPost, reused when detail mode moves the text into contentView.
     */
    SpannableString contentSpan;

    // footer
    private TextView commentsCount;
    ImageView goodIcon;
    TextView goodNumber;

    // comments panel
    private TopCommentsView commentsController;

    // Model
    FeedDetail post;

    /**
     * isSelf is recomputed on every bindPost, while canDelete comes only from setCanDelete. Either
     * one turns the first more-menu item into delete.
     */
    boolean isSelf, canDelete;

    /**
     * Starts false, so onClick ignores every tap until setClickEnabled(true).
     */
    private boolean clickEnabled;
    private boolean detailMode;
    private boolean noProfileClick;
    private boolean commentsVisible;

    PostCellListener listener;

    /**
     * Filled by ImageLoadCallback during sharing and cleared at the start of each loadBigImage.
     */
    Bitmap cachedBitmap;

    public PostCell(final Context context) {
        super(context, R.layout.post_cell);
    }

    /**
     * 16:9 height: the width times 0.5625, rounded half-up to one decimal, then cut to an int. For
     * example, 1080 gives 607.5 and then 607.
     */
    private int calcImageHeight(final float width) {
        return (int) new BigDecimal(Float.valueOf(width * (float) 0.5625)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * vote is 1 to like and 0 to unlike. Nothing changes here; VoteCallback updates the icon,
     * count and model once the server answers.
     */
    private void vote(final int vote) {
        final FeedVoteRequest voteRequest = new FeedVoteRequest();
        voteRequest.setFeedId(post.id);
        voteRequest.setVote(vote);
        voteRequest.post(getContext(), new VoteCallback(this), null, null);
    }

    /**
     * Casts the context to BaseActivity, so the cell must sit in one for reporting to work.
     */
    void report(int type, int id) {
        final ReportDialog reportDlg = new ReportDialog(getContext(), type, id);
        reportDlg.showReportDialog(((BaseActivity)getContext()).getSupportFragmentManager());
    }

    /**
     * Only one item is offered, so SaveImageListener acts on index 0.
     */
    void showSaveDialog(Context context, final Bitmap bitmap) {
        CharSequence[] items = {context.getString(R.string.save)};
        AlertDialog alert = new AlertDialog.Builder(context).setCancelable(true)
                .setTitle(context.getString(R.string.tips))
                .setItems(items, new SaveImageListener(this, context, bitmap)).create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Either bitmap may be null, as on the no-photo and image-error paths.
     */
    void showShareDialog(Bitmap bitmap, Bitmap thumbData) {
        final ShareContent shareContent = ShareUtils.createShareContentFromMessage(post, bitmap, thumbData);
        ShareDialogFragment.showDialog(getContext(), obtainFragmentManager(), "TAG_SNS_DIALOG", shareContent);
    }

    /**
     * Item order matters: PostMenuListener reads index 0 as delete or report by the same
     * isSelf/canDelete test, and index 1 as share.
     */
    private void showMoreMenu() {
        CharSequence[] items = new CharSequence[2];
        if (isSelf || canDelete) {
            items[0] = getContext().getString(R.string.delete);
        } else {
            items[0] = getContext().getString(R.string.report);
        }

        items[1] = getContext().getString(R.string.share);
        AlertDialog alert = new AlertDialog.Builder(getContext()).setCancelable(true)
                .setItems(items, new PostMenuListener(this)).create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Used as the request tag in openChat.
     */
    private String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * Entry point for sharing. A photo post shows the loading indicator and loads the "as" image
     * first, and a text post opens the share dialog at once. Nothing happens when no post is
     * bound.
     */
    final void loadBigImage() {
        cachedBitmap = null;
        if (post != null) {
            if (post.photo != null) {
                showLoading();
                ImageLoaderManager.getInstance().getImageLoader().get(UrlUtils.appendFormatSuffix(post.photo, "as"), new ImageLoadCallback(this));
            } else {
                showShareDialog(null, null);
            }
        }
    }

    private void showLoading() {
        if (activityHost != null) {
            activityHost.showLoading();
        } else if (fragmentHost != null) {
            fragmentHost.showHud();
        }
    }

    final void hideLoading() {
        if (activityHost != null) {
            activityHost.hideLoading();
        } else if (fragmentHost != null) {
            fragmentHost.hideHud();
        }
    }

    private FragmentManager obtainFragmentManager() {
        if (activityHost != null) {
            return activityHost.getSupportFragmentManager();
        }
        if (fragmentHost != null) {
            return fragmentHost.getFragmentManager();
        }
        return null;
    }

    /**
     * Must run before bindPost and the setters below, because they use the views and the
     * commentsController assigned here.
     */
    @Override
    protected void init() {
        super.init();

        // 头像
        portrait = (PortraitView) findView(R.id.photo);
        // 昵称
        nicknameView = (TextView) findView(R.id.tv_nickname);
        nicknameView.setOnClickListener(this);
        // 时间
        timeView = (TimeView) findView(R.id.tv_time);
        // 性别
        maleIcon = (ImageView) findView(R.id.icon_man);
        femaleIcon = (ImageView) findView(R.id.icon_women);
        // 匿名标签
        anonymousLabel = (TextView) findView(R.id.icon_niming);
        // More
        moreButton = (ImageView) findView(R.id.iv_more);

        // 图片
        bigImage = (NetworkImageViewExt) findView(R.id.iv_big_img);
        bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bigImage.setDefaultImageResId(R.drawable.normal_bg);
        liveIcon = (ImageView) findView(R.id.iv_live);
        verifiedIcon = (ImageView) findView(R.id.iv_renzhen);
        topDivider = findView(R.id.v_line);
        bottomDivider = findView(R.id.v_line2);

        // The image is sized to the full screen width at a 16:9 height; resizeImage can later make
        // it square.
        final ViewGroup.LayoutParams lp = bigImage.getLayoutParams();
        lp.width = AppUtils.getScreenSize().width;
        lp.height = calcImageHeight(AppUtils.getScreenSize().width);
        bigImage.setLayoutParams(lp);

        contentView = (TextView) findView(R.id.tv_content);
        contentView.setOnClickListener(this);
        imageTextView = (TextView) findView(R.id.tv_iv_content);
        cityView = (TextView) findView(R.id.tv_city);
        rangeView = (TextView) findView(R.id.tv_range);

        // comments
        commentsCount = (TextView) findView(R.id.comments_count);
        goodIcon = (ImageView) findView(R.id.iv_good);
        goodNumber = (TextView) findView(R.id.tv_good_number);

        // If no post is bound yet, post is null here; bindPost passes the real model through
        // setModel.
        commentsController = new TopCommentsView(getContext(), findView(R.id.post_comments_list), post);

        portrait.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        findView(R.id.ll_address).setOnClickListener(this);
        commentsCount.setOnClickListener(this);
        findView(R.id.ll_comments).setOnClickListener(this);
        goodIcon.setOnClickListener(this);
        bigImage.setOnClickListener(this);
        // All these views share onClick, which dispatches on the view id.
        findView(R.id.rl_info_view).setOnClickListener(this);
    }

    /**
     * Rebinds the cell, for example when a list row is reused. Each view is set on every call, so
     * nothing from the previous post stays visible. A null post only updates the model and the
     * adapter. post.user, post.content and post.address are read without null checks.
     */
    public void bindPost(final FeedDetail post, final GenericListAdapter<FeedDetail> adapter) {
        this.post = post;
        this.commentsController.setModel(post);
        this.adapter = adapter;

        if (this.post != null) {
            // isSelf decides the more-menu choice and what an avatar tap does.
            this.isSelf = SessionManager.getInstance().getSessionState().isCurrentUser(post.user.id);

            // header
            portrait.setAvatar(post.user);
            nicknameView.setText(post.user.nickname);
            timeView.setTimestamp(post.created_at);

            // content
            if (post.photo != null) {
                bigImage.setVisibility(View.VISIBLE);
                // Under a photo the text goes to imageTextView, shown only for non-empty content,
                // and contentView is hidden.
                if (!post.content.equals("")) {
                    imageTextView.setVisibility(View.VISIBLE);
                } else {
                    imageTextView.setVisibility(View.GONE);
                }
                contentView.setVisibility(View.GONE);

                contentSpan = EmojiManager.getInstance().buildSpannable(getContext(), post.content, EmojiManager.smallIconNames);
                imageTextView.setText(contentSpan);
                // image
                bigImage.setImageUrl(UrlUtils.appendFormatSuffix(post.photo, "fl"));
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bigImage.setVisibility(View.GONE);
                imageTextView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);

                contentSpan = EmojiManager.getInstance().buildSpannable(getContext(), post.content, EmojiManager.smallIconNames);
                contentView.setText(contentSpan);
                topDivider.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            }

            // Detail mode overrides the layout above: the text always shows in contentView, even
            // for photo posts.
            if (detailMode) {
                imageTextView.setVisibility(View.GONE);
                contentView.setText(contentSpan);
                contentView.setVisibility(View.VISIBLE);
            }

            if (post.live == 1) {
                liveIcon.setVisibility(View.VISIBLE);
            } else {
                liveIcon.setVisibility(View.GONE);
            }

            if (post.user.verified == 1) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }

            // 城市
            if (post.address.name != null) {
                cityView.setText(post.address.label + post.address.name);
            } else {
                cityView.setText(post.address.label);
            }

            // footer
            rangeView.setText(post.distance);
            commentsCount.setText("" + post.comment_c);
            goodNumber.setText("" + post.vote_c);

            // Gender 1 shows the male icon, 2 the female icon, and any other value neither.
            if (post.user.gender == 1) {
                maleIcon.setVisibility(View.VISIBLE);
                femaleIcon.setVisibility(View.GONE);
            } else if (post.user.gender == 2) {
                femaleIcon.setVisibility(View.VISIBLE);
                maleIcon.setVisibility(View.GONE);
            } else {
                femaleIcon.setVisibility(View.GONE);
                maleIcon.setVisibility(View.GONE);
            }

            // An anonymous poster gets the label and never a gender icon, which overrides the
            // gender check above.
            if (post.user.anonymous == 0) {
                anonymousLabel.setVisibility(View.GONE);
            } else {
                anonymousLabel.setVisibility(View.VISIBLE);
                femaleIcon.setVisibility(View.GONE);
                maleIcon.setVisibility(View.GONE);
            }

            rangeView.setText(post.address.distance);
            if (post.vote == 1) {
                goodIcon.setImageResource(R.drawable.icon_feedbook_up_highlight);
            } else {
                goodIcon.setImageResource(R.drawable.icon_feedbook_up);
            }

            // Only detail mode binds the post's own comments; list rows bind none. The container
            // is hidden in both cases.
            if (detailMode) {
                commentsController.bindComments(post.comments, post.id);
            } else {
                commentsController.bindComments(null, post.id);
            }

            commentsController.setContainerVisible(false);
        }
    }

    /**
     * Only one host is needed; if both are set, the activity is used.
     */
    public void setActivityHost(BaseActivity activityHost) {
        this.activityHost = activityHost;
    }

    public void setFragmentHost(BaseFragment fragmentHost) {
        this.fragmentHost = fragmentHost;
    }

    /**
     * Goes through commentsController, so init must have run.
     */
    public void setCommentCallback(CommentClickListener callback) {
        commentsController.setCommentClickListener(callback);
    }

    public void setListener(PostCellListener listener) {
        this.listener = listener;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /**
     * Makes the image square, with the height equal to the screen width, replacing the 16:9 size
     * from init.
     */
    public void resizeImage() {
        final ViewGroup.LayoutParams lp = bigImage.getLayoutParams();
        // 1:1
        lp.width = AppUtils.getScreenSize().width;
        lp.height = AppUtils.getScreenSize().width;
        bigImage.setLayoutParams(lp);
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public TopCommentsView getCommentsController() {
        return commentsController;
    }

    /**
     * false hides the comments root at once; true only records the flag and does not make the root
     * visible again.
     */
    public void setCommentsVisible(boolean visible) {
        this.commentsVisible = visible;
        if (!visible) {
            commentsController.getRootView().setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for a chat thread with the poster about this post; on success
     * ChatStartCallback opens the chat.
     */
    public void openChat() {
        final ThreadRequest req = new ThreadRequest();
        req.setFeedId(post.id);
        req.setToid(post.user.id);
        req.get(getContext(), new ChatStartCallback(this), null, getTagName());
    }

    /**
     * Call this before bindPost, which reads detailMode. Turning it on adds the long-press save
     * handler; turning it off later leaves the handler attached.
     */
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
        if (this.detailMode) {
            bigImage.setOnLongClickListener(new ImageLongClickListener(this));
        }
    }

    /**
     * If activityHost is null, fragmentHost must be set. The first title leads to openChat and
     * the second to report, in the order UserActionListener expects.
     */
    public void showUserMenu() {
        ActionSheetBuilder
                .createBuilder(getContext(), activityHost != null ? activityHost.getSupportFragmentManager() : fragmentHost.getActivity().getSupportFragmentManager())
                .setCancelButtonTitle(getContext().getString(R.string.cancel))
                .setOtherButtonTitles("私聊", "举报").setCancelableOnTouchOutside(true)
                .setListener(new UserActionListener(this))
                .show();
    }

    /**
     * When true, avatar taps open the chat/report menu instead of the profile.
     */
    public void setNoProfileClick(boolean noProfileClick) {
        this.noProfileClick = noProfileClick;
    }

    /**
     * Changes the model and the label locally, with no server call.
     */
    public void incrementCommentCount() {
        post.comment_c++;
        commentsCount.setText("" + post.comment_c);
    }

    @Override
    public void onClick(View v) {
        if (clickEnabled) {
            switch (v.getId()) {
                case R.id.rl_info_view:
                case R.id.tv_iv_content:
                case R.id.tv_content:
                case R.id.ll_comments:
                    // In detail mode the post is already open, so these taps do nothing.
                    if (!detailMode) {
                        PostActivity.launch(getContext(), post.id);
                    }
                    break;
                case R.id.photo:
                    // An anonymous poster, or noProfileClick, leads to the chat/report menu.
                    // Otherwise another user's avatar opens their profile, and the user's own
                    // avatar shows a toast.
                    if (noProfileClick || post.user.anonymous != 0) {
                        showUserMenu();
                    } else {
                        if (!isSelf) {
                            UserCenterActivity.start(getContext(), post.user.id);
                        } else {
                            AppUtils.showToast(getContext(), "您点击的是自己");
                        }
                    }
                    break;
                // A nickname tap always opens the menu, even on the user's own post.
                case R.id.tv_nickname:
                    showUserMenu();
                    break;
                case R.id.iv_more:
                    showMoreMenu();
                    break;
                case R.id.iv_big_img:
                    if (!detailMode) {
                        PostActivity.launch(getContext(), post.id);
                    }
                    break;
                case R.id.iv_good:
                    // A liked post is unliked. The new icon and count come from the server's reply.
                    if (post.vote == 1) {
                        vote(0);
                    } else {
                        vote(1);
                    }
                    break;
            }
        }
    }
}
