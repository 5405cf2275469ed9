/*
 * Callback told when a network image view has its image set or its load has failed.
 */
package com.talnotix.mars.ui.widget;

import android.widget.ImageView;

public interface ImageReadyListener {
  public void onImageReady(ImageView view);
  public void onImageReadyAnimated(ImageView view, boolean animated);
}
