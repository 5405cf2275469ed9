// Stand-in for the Weibo SDK's BaseRequest: the base of requests sent to Weibo.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
