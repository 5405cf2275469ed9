/*
 * Callback that receives a loaded bitmap before NetworkImageListener rounds or blurs it.
 */
package com.talnotix.mars.ui.widget;

import android.graphics.Bitmap;

public interface BitmapLoadedListener {
  public void onBitmapLoaded(Bitmap bitmap);
}
