// Stand-in for WeChat's old SDK BaseReq: the base of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
