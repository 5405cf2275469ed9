// Stand-in for WeChat's old SDK WXMediaMessage: a message of one media object with title, text and thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public final IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
