/*
 * A bottom-sheet share dialog built as a retained fragment with no view of its own. onCreateView
 * inflates the layout straight into the activity's decor view and animates it in; onDestroyView
 * animates it out and schedules its removal. show adds the fragment together with its content,
 * dismiss removes it, and the dismissed flag guards both. A click on an item shares, posts a share
 * record and dismisses; the background and the cancel button only dismiss.
 */
package com.talnotix.mars.sns;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;

/**
 * SNS分享对话框
 *
 */

public class ShareDialogFragment extends Fragment implements View.OnClickListener {

    private ShareItemView wechatItem;
    private ShareItemView wechatTimelineItem;
    private ShareItemView qqItem;
    private ShareItemView weiboItem;
    private WeiboSharePlatform weiboPlatform;
    private QqSharePlatform qqPlatform;
    private WeixinShare wechatPlatform;
    private ShareContent shareContent;
    /**
     * Starts true so that the first show goes through. show clears the flag and dismiss sets it,
     * so repeated calls of either one do nothing.
     */
    private boolean dismissed = true;
    private View bgView;
    private View containerView;

    /**
     * Set in onCreateView; package-visible so that ShareDialogDismissTask can capture them.
     */
    View dialogView;
    ViewGroup decorView;

    /**
     * Called right after the platform call returns, so it records that the share was attempted,
     * not whether it completed.
     */
    private void reportShare(int resType, int resId, int platform, String url) {
        ShareUtils.postShareRecord(getActivity(), resType, resId, platform, url, "SnsDialog");
    }

    public static void showDialog(Context context, FragmentManager fragmentManager, String tag, ShareContent shareContent) {
        // A new instance starts dismissed, so the show that follows always adds it.
        ShareDialogFragment shareDialog = (ShareDialogFragment) Fragment.instantiate(context, ShareDialogFragment.class.getName(), null);
        shareDialog.show(fragmentManager, tag, shareContent);
    }

    /**
     * Slides the container from one full height of its own below its place up to its laid-out
     * position, over 300 ms.
     */
    private Animation slideInAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1,
            Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        return animation;
    }

    private Animation fadeInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        return animation;
    }

    private Animation slideOutAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(300);
        // fillAfter holds the views at the end state, off-screen and transparent, until
        // ShareDialogDismissTask detaches them, so they do not snap back in the gap.
        animation.setFillAfter(true);
        return animation;
    }

    private Animation fadeOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    // Platform codes reported to the server: 1 weibo, 2 wechat, 3 wechat timeline, 4 QQ
    private void shareToQq() {
        qqPlatform.share(shareContent);
        reportShare(shareContent.getResType(), shareContent.getResId(), 4, shareContent.getUrl());
    }

    private void shareToWeibo() {
        weiboPlatform.share(shareContent);
        reportShare(shareContent.getResType(), shareContent.getResId(), 1, shareContent.getUrl());
    }

    private void shareToWechat() {
        wechatPlatform.share(shareContent, 0);
        reportShare(shareContent.getResType(), shareContent.getResId(), 2, shareContent.getUrl());
    }

    private void shareToMoments() {
        wechatPlatform.share(shareContent, 1);
        reportShare(shareContent.getResType(), shareContent.getResId(), 3, shareContent.getUrl());
    }

    public void dismiss() {
        if (!dismissed) {
            dismissed = true;
            FragmentManager fragManager = getFragmentManager();
            // Runs any pending transaction, such as the add committed by show, before the remove
            // is queued.
            fragManager.executePendingTransactions();

            FragmentTransaction trans = fragManager.beginTransaction();
            // Removing the fragment leads to onDestroyView, which plays the exit animation and
            // schedules the overlay's removal.
            trans.remove(this);
            trans.commit();
        }
    }

    /**
     * Only takes effect while dismissed. The content must be stored before the fragment is added,
     * because the share handlers read it; the fragment is retained, so content and state outlive a
     * rotation. The transaction goes on the back stack.
     */
    public void show(FragmentManager fragmentManager, String tag, ShareContent shareContent) {
        if (dismissed) {
            dismissed = false;
            this.shareContent = shareContent;
            setRetainInstance(true);
            FragmentTransaction trans = fragmentManager.beginTransaction();
            trans.add(this, tag);
            trans.addToBackStack(null);
            trans.commit();
        }
    }

    /**
     * This runs after onCreateView, so dialogView is already inflated when the item views are
     * looked up in it. Because the fragment is retained, the platform objects are built again on
     * each activity creation, including after a rotation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppUtils.hideSoftInput(getActivity(), getActivity().getCurrentFocus());
        weiboPlatform = new WeiboSharePlatform(getActivity());
        qqPlatform = new QqSharePlatform(this);
        wechatPlatform = new WeixinShare(getActivity());

        // The click listener goes on each item's root, and the root's id is what onClick switches
        // on.
        qqItem = new ShareItemView(this, getActivity(), dialogView.findViewById(R.id.sns_qq_item_view));
        qqItem.icon.setImageResource(R.drawable.icon_share_qq);
        qqItem.label.setText("QQ好友");
        qqItem.getRootView().setOnClickListener(this);

        weiboItem = new ShareItemView(this, getActivity(), dialogView.findViewById(R.id.sns_weibo_item_view));
        weiboItem.icon.setImageResource(R.drawable.icon_share_weibo);
        weiboItem.label.setText("微博");
        weiboItem.getRootView().setOnClickListener(this);

        wechatItem = new ShareItemView(this, getActivity(), dialogView.findViewById(R.id.sns_wx_item_view));
        wechatItem.icon.setImageResource(R.drawable.icon_share_weixin);
        wechatItem.label.setText("微信朋友");
        wechatItem.getRootView().setOnClickListener(this);

        wechatTimelineItem = new ShareItemView(this, getActivity(), dialogView.findViewById(R.id.sns_wx_timeline_item_view));
        wechatTimelineItem.icon.setImageResource(R.drawable.icon_share_pengyouquan);
        wechatTimelineItem.label.setText("微信朋友圈");
        wechatTimelineItem.getRootView().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Background and cancel only dismiss. Each item shows a toast, shares, posts the record
        // and then dismisses.
        switch (view.getId()) {
            case R.id.sns_cancel_btn:
            case R.id.sns_bg_view:
                dismiss();
                break;
            case R.id.sns_wx_item_view:
                AppUtils.showToast(getActivity(), "微信");
                shareToWechat();
                dismiss();
                break;
            case R.id.sns_wx_timeline_item_view:
                AppUtils.showToast(getActivity(), "朋友圈");
                shareToMoments();
                dismiss();
                break;
            case R.id.sns_qq_item_view:
                AppUtils.showToast(getActivity(), "QQ");
                shareToQq();
                dismiss();
                break;
            case R.id.sns_weibo_item_view:
                AppUtils.showToast(getActivity(), "新浪微博");
                shareToWeibo();
                dismiss();
                break;
            default:
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is added without a container, so the layout is inflated with no parent and
        // attached directly to the decor view, where it covers the whole window.
        dialogView = inflater.inflate(R.layout.dialog_sns, null, false);
        decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(dialogView);

        bgView = dialogView.findViewById(R.id.sns_bg_view);
        bgView.setOnClickListener(this);
        bgView.startAnimation(fadeInAnimation());

        containerView = dialogView.findViewById(R.id.sns_dialog_container);
        containerView.startAnimation(slideInAnimation());
        // A clickable container consumes taps on the sheet, so they do not fall through to the
        // background view, which would dismiss the dialog.
        containerView.setClickable(true);
        dialogView.findViewById(R.id.sns_cancel_btn).setOnClickListener(this);
        // The base implementation gives no view, so the overlay lives only in the decor view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        bgView.startAnimation(fadeOutAnimation());
        containerView.startAnimation(slideOutAnimation());
        // Detaching waits the same 300 ms that the exit animations last, so they can finish on the
        // overlay while it is still attached.
        dialogView.postDelayed(new ShareDialogDismissTask(this), 300);
        super.onDestroyView();
    }
}
