/*
 * Shares a ShareContent to WeChat through the Tencent SDK. The constructor creates and registers
 * one IWXAPI handle. share then checks that the WeChat app is installed and picks one message kind
 * by priority: a webpage if a URL is set, else an image if a thumbnail exists, else text if a
 * title exists. It builds that message, with PNG-encoded thumbnail bytes where needed, and sends
 * it to the given scene under a timestamp transaction id. Content with none of these fields sends
 * nothing.
 */
package com.talnotix.mars.sns;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeixinShare extends SharePlatform {

    private IWXAPI api;

    public WeixinShare(Context context) {
        super(context, "wx");
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        // The handle is created and registered once per instance and is then reused by every share
        // call.
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 构建图文消息
     */
    private WXMediaMessage buildWebpageMessage(ShareContent shareContent) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getDescription();
        // Without an image, the launcher icon is decoded and stored back into shareContent, so
        // sharing changes the content object.
        if (shareContent.getImage() == null) {
            shareContent.setImage(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher));
        }
        // With true, compressBitmap recycles shareContent's image after encoding, so that bitmap
        // must not be drawn again afterward.
        msg.thumbData = compressBitmap(shareContent.getImage(), true);
        return msg;
    }

    /**
     * 构建文本消息
     */
    private WXMediaMessage buildTextMessage(ShareContent shareContent) {
        WXTextObject textObj = new WXTextObject();
        // The title is used both as the shared text and as the description; the description and
        // URL of shareContent are not read here.
        textObj.text = shareContent.getTitle();
        WXMediaMessage msg = new WXMediaMessage(textObj);
        msg.description = shareContent.getTitle();
        return msg;
    }

    /**
     * 构建图片消息
     */
    private WXMediaMessage buildImageMessage(ShareContent shareContent) {
        WXImageObject imgObj = new WXImageObject(shareContent.getThumbnail());
        // The full thumbnail is the image payload, and a 150x150 scaled bitmap is encoded as
        // thumbData and then recycled by compressBitmap.
        Bitmap image = Bitmap.createScaledBitmap(shareContent.getThumbnail(), 150, 150, true);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.thumbData = compressBitmap(image, true);
        return msg;
    }

    private void sendMessage(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is the current time in milliseconds as a decimal string, from makeTransactionId
        // with a null type.
        req.transaction = newTransactionId();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect, and the output size depends
        // only on the bitmap.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        if (recycle) {
            bitmap.recycle();
        }
        byte[] data = os.toByteArray();
        // toByteArray has already copied the bytes, and closing a ByteArrayOutputStream has no
        // effect, so the catch never changes the result.
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private String newTransactionId() {
        return makeTransactionId(null);
    }

    private String makeTransactionId(String type) {
        // A null type gives the bare millisecond timestamp; any other type is prefixed, so "img"
        // gives "img" followed by the digits. Two calls in the same millisecond with the same type
        // give equal ids.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void share(ShareContent shareContent, int scene) {
        // The installed check comes first, so a missing app shows the toast even when shareContent
        // is null.
        if (api.isWXAppInstalled()) {
            if (shareContent == null) {
                return;
            }
            WXMediaMessage msg = null;
            // An empty or null URL moves on to the thumbnail check, and then to the title check.
            if (!TextUtils.isEmpty(shareContent.getUrl())) {
                msg = buildWebpageMessage(shareContent);
            } else if (shareContent.getThumbnail() != null) {
                msg = buildImageMessage(shareContent);
            } else if (!TextUtils.isEmpty(shareContent.getTitle())) {
                msg = buildTextMessage(shareContent);
            }
            // msg stays null only when the URL, thumbnail and title are all missing; then no
            // request is sent.
            if (msg != null) {
                sendMessage(msg, scene);
            }
        } else {
            AppUtils.showToast(getContext(), "未安装微信!");
        }
    }

}
