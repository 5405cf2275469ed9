// Stand-in for the Weibo SDK's ImageObject: the image of a Weibo post, kept as JPEG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = WebpageObject.jpeg(bitmap);
    }
}
