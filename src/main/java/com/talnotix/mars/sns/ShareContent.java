/*
 * Mutable holder for a single share: title, description, link, two bitmaps, and a resource type
 * and id. Each platform reads only the fields it needs, and unset fields stay null or zero. In the
 * share dialog, the resource type and id go only into the share record that is posted to the
 * server.
 */
package com.talnotix.mars.sns;

import android.graphics.Bitmap;

public class ShareContent {
    private String description;
    private String title;
    private String url;
    private Bitmap thumbnail;
    /**
     * Weibo prefers image over thumbnail for the link preview, and QQ writes image to a file.
     */
    private Bitmap image;
    private int resType;
    private int resId;

    public String getTitle() {
        return title;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getResType() {
        return resType;
    }

    public int getResId() {
        return resId;
    }
}
