// Stand-in for the Weibo SDK's BaseResponse: Weibo's answer to a request (errCode 0 ok, 1 cancel, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
