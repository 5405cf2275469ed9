/*
 * Helpers for sharing. They build a ShareContent either for a plain image share or for a feed
 * message with a link, and post a share record with showErrMsg and showWaiting turned off.
 */
package com.talnotix.mars.sns;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.ShareRequest;
import com.talnotix.mars.common.ShareUrls;

public class ShareUtils {

    /**
     * Only the title and thumbnail are set, so there is no URL or description; Weibo then sends
     * only an image part.
     */
    public static ShareContent createShareContent(String title, Bitmap thumbnail) {
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(title);
        shareContent.setThumbnail(thumbnail);
        return shareContent;
    }

    /**
     * message and message.user must be non-null. The link carries "userId:messageId" in URL-safe
     * Base64 without padding; for example, user 7 and message 42 encode "7:42".
     */
    public static ShareContent createShareContentFromMessage(final FeedDetail message, Bitmap thumbnail, Bitmap image) {
        String shareRef = Base64.encodeToString((message.user.id + ":" + message.id).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        ShareContent shareContent = new ShareContent();
        shareContent.setTitle(message.content);
        shareContent.setDescription(message.user.nickname);
        shareContent.setUrl(ShareUrls.getShareFeedUrl() + shareRef);
        shareContent.setThumbnail(thumbnail);
        shareContent.setImage(image);
        // The resource type and id set here are what the share dialog later posts in its share
        // record.
        shareContent.setResType(2);
        shareContent.setResId(message.id);

        return shareContent;
    }

    public static void postShareRecord(Context context, int resType, int resId, int platform, String shareUrl, String snsLabel) {
        ShareRequest request = new ShareRequest();
        request.showErrMsg = false;
        request.showWaiting = false;
        request.setRes_type(resType);
        request.setRes_data(resId);
        request.setPlatform(platform);
        request.setUrl(shareUrl);
        request.post(context, null, null, snsLabel);
    }
}
