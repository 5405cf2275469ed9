// Stand-in for WeChat's old SDK WXTextObject: a text message body.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
