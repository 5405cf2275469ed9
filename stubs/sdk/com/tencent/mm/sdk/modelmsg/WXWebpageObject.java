// Stand-in for WeChat's old SDK WXWebpageObject: a link message body.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
