// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest: a request to post a WeiboMultiMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
