/*
 * Receives a finished pick: the processed paths, the thumbnails if they were collected, and the
 * pick type.
 */
package com.talnotix.mars.helper;

import android.graphics.Bitmap;

import java.util.List;

public interface PhotoPickCallback {
	void onPhotosPicked(PhotoPicker picker, List<String> photoPaths, List<Bitmap> bitmaps, int type);
}
