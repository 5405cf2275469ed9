/*
 * Handles Volley image results for a NetworkImageViewExt. A loaded bitmap is reshaped according to
 * the view's cornerRadius, optionally blurred and set on the view, with the view's listeners told
 * before and after. Immediate cache hits with fade-in are deferred through ResponseRunnable, and
 * failures fall back to the view's error image.
 */
package com.talnotix.mars.ui.widget;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talnotix.mars.helper.ImageUtils;

class NetworkImageListener implements ImageLoader.ImageListener {
  final NetworkImageViewExt view;
  final boolean fadeIn;

  NetworkImageListener(NetworkImageViewExt networkImageViewExt, boolean fadeIn) {
    this.view = networkImageViewExt;
    this.fadeIn = fadeIn;
  }

  @Override
  public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
    // Posting re-runs this method through ResponseRunnable with isImmediate false, so the next
    // pass takes the bitmap branch.
    if (isImmediate && fadeIn) {
      view.post(new ResponseRunnable(this, response));
    } else if (response.getBitmap() != null) {
      Bitmap bmp = response.getBitmap();
      // Receives the raw bitmap, before any rounding or blur.
      if (view.bitmapLoadedListener != null) {
        view.bitmapLoadedListener.onBitmapLoaded(bmp);
      }
      // -1: 圆形, -2: 圆角 4, 其他非 0 值: 按该值圆角
      if (view.cornerRadius == -1) {
        bmp = ImageUtils.toCircle(bmp);
      } else if (view.cornerRadius == -2) {
        bmp = ImageUtils.roundCorners(bmp, 4);
      } else if (view.cornerRadius != 0) {
        bmp = ImageUtils.roundCorners(bmp, view.cornerRadius);
      }
      if (this.view.blurEnabled) {
        // A blur failure is swallowed and the unblurred bitmap is used instead.
        try {
          bmp = ImageUtils.blur(bmp);
        } catch (Exception e) {
        }
      }
      view.setImageBitmap(bmp);
      if (view.imageReadyListener != null) {
        view.imageReadyListener.onImageReady(view);
      }
    } else if (view.defaultImageResId != 0) {
      view.setImageResource(view.defaultImageResId);
    }
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (view.errorImageResId != 0) {
      view.setImageResource(view.errorImageResId);
    }
    // Called even when no error image is set.
    if (view.imageReadyListener != null) {
      view.imageReadyListener.onImageReady(view);
    }
  }
}
