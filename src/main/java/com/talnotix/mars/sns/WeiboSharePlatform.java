/*
 * Shares to Weibo through the Weibo SDK. The constructor creates the auth info, an SSO handler and
 * the share API, and registers the app. share assembles a multi-message from whichever parts of
 * the ShareContent are present, and sendMultiMessage either sends it to the Weibo app or goes
 * through the SDK's auth flow with a WeiboAuthCallback. onResponse turns the SDK result into
 * listener calls.
 */
package com.talnotix.mars.sns;

import android.app.Activity;
import android.text.TextUtils;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboSharePlatform extends SharePlatform implements IWeiboHandler.Response, RequestListener {

    private SsoHandler ssoHandler;
    private Activity activity;
    private AuthInfo authInfo;
    private IWeiboShareAPI shareApi;

    public WeiboSharePlatform(Activity activity) {
        super(activity, "weibo");
        this.activity = activity;
        // The auth info and the share API use the same app key, and registerApp runs each time a
        // platform instance is built.
        authInfo = new AuthInfo(getContext(), "YOUR_WEIBO_APP_KEY", "https://app.example/v1/oauth/weibo", "ALL");
        ssoHandler = new SsoHandler(activity, authInfo);
        // 创建微博 SDK 接口实例
        shareApi = WeiboShareSDK.createWeiboAPI(getContext(), "YOUR_WEIBO_APP_KEY");
        // 注册第三方应用到微博客户端中
        shareApi.registerApp();
    }

    /**
     * 发送多媒体消息
     *
     * @param message 多媒体消息
     */
    private void sendMultiMessage(WeiboMultiMessage message) {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;

        // Three cases. An app that supports the API at level 10351 or higher gets the request
        // directly. An older app only shows a not-supported toast, and nothing is sent. Without
        // app API support, the request goes through the SDK's auth flow.
        if (shareApi.isWeiboAppSupportAPI()) {
			int supportApi = shareApi.getWeiboAppSupportAPI();
			if (supportApi >= 10351) {
				shareApi.sendRequest(activity, request);
			} else {
                AppUtils.showToast(activity, R.string.weibosdk_demo_not_support_api_hint);
			}
        } else {
            shareApi.sendRequest(activity, request, authInfo, "", new WeiboAuthCallback(this));
        }
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject createTextObject(ShareContent shareContent) {
        TextObject textObject = new TextObject();
        // A null description would produce the text "null", but share calls this only when the
        // description is non-empty.
        textObject.text = "#呱呱# " + shareContent.getDescription();
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject createImageObject(ShareContent shareContent) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(shareContent.getThumbnail());
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject createWebpageObject(ShareContent shareContent) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        // When the Weibo app is installed, fixed labels take the place of the content's title and
        // description. Otherwise the content's own title and description are used, and the title
        // also serves as the default text.
        if (AppUtils.isPackageInstalled(activity, weiboPackage)) {
            mediaObject.title = "";
            mediaObject.description = "分享链接";
            mediaObject.defaultText = "Webpage 默认文案";
        } else {
            mediaObject.title = shareContent.getTitle();
            mediaObject.description = shareContent.getDescription();
            mediaObject.defaultText = shareContent.getTitle();
        }
        // The image is preferred over the thumbnail; with neither, no thumb image is set.
        if (shareContent.getImage() != null) {
            mediaObject.setThumbImage(shareContent.getImage());
        } else if (shareContent.getThumbnail() != null) {
            mediaObject.setThumbImage(shareContent.getThumbnail());
        }
        mediaObject.actionUrl = shareContent.getUrl();
        return mediaObject;
    }

    public void share(ShareContent shareContent) {
        if (shareContent == null) {
            return;
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Each part is added only when its source is present. A ShareContent with no URL,
        // thumbnail or description still sends an empty message.
        if (!TextUtils.isEmpty(shareContent.getUrl())) {
            weiboMessage.mediaObject = createWebpageObject(shareContent);
        }
        if (shareContent.getThumbnail() != null) {
            weiboMessage.imageObject = createImageObject(shareContent);
        }
        if (!TextUtils.isEmpty(shareContent.getDescription())) {
            weiboMessage.textObject = createTextObject(shareContent);
        }
        sendMultiMessage(weiboMessage);
    }

    @Override
    public void onComplete(String s) {

    }

    @Override
    public void onWeiboException(WeiboException e) {

    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // errCode 0 calls onShareSuccess, and 2 calls onShareFailed with the SDK's message. Any
        // other code is ignored, and nothing is called when no listener is set.
        switch (baseResp.errCode) {
            case 0:
                if (getListener() != null) {
                    getListener().onShareSuccess(this);
                }
                break;
            case 2:
                if (getListener() != null) {
                    getListener().onShareFailed(this, "微博分享失败：" + baseResp.errMsg);
                }
                break;
            default:
                break;
        }
    }
}
