/*
 * Scales the captured screenshot to a fraction of the screen size and shares it to the WeChat
 * timeline as the thumbnail of a new ShareContent, showing a loading view meanwhile. A null
 * screenshot only shows an error toast.
 */
package com.talnotix.mars.sns;

import android.media.ThumbnailUtils;

import com.talnotix.mars.helper.AppUtils;

class ShareRankSendTask implements Runnable {
    final ShareRankActivity activity;

    ShareRankSendTask(ShareRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A width of 720 or more uses 0.7, otherwise 0.8. For example, a 1080 x 1920 screen gives
        // a 756 x 1344 bitmap.
        float sizeRate = 0.8f;
        if (AppUtils.getScreenSize().width >= 720) {
            sizeRate = 0.7f;
        }
        activity.screenshot = ThumbnailUtils.extractThumbnail(activity.screenshot, (int)(AppUtils.getScreenSize().width * sizeRate), (int)(AppUtils.getScreenSize().height * sizeRate));
        if (activity.loadingView != null) {
            activity.initLoadingView();
        }
        if (activity.screenshot != null) {
            activity.showLoading();
            AppUtils.showToast(activity.self(), "分享朋友圈");
            ShareContent shareContent = ShareUtils.createShareContent("分享呱呱排名图片", activity.screenshot);
            WeixinShare weixinShare = new WeixinShare(activity.self());
            // 1: share to the WeChat timeline
            weixinShare.share(shareContent, 1);
        } else {
            AppUtils.showToast(activity.self(), "分享异常");
        }
    }
}
