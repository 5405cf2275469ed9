/*
 * Replays a stored Volley image response into its listener on a later turn of the view's message
 * queue, passing isImmediate as false so the response is handled directly rather than posted
 * again.
 */
package com.talnotix.mars.ui.widget;

import com.android.volley.toolbox.ImageLoader;

class ResponseRunnable implements Runnable {
  final NetworkImageListener listener;
  final ImageLoader.ImageContainer response;

  ResponseRunnable(NetworkImageListener listener, ImageLoader.ImageContainer response) {
    this.listener = listener;
    this.response = response;
  }

  @Override
  public void run() {
    this.listener.onResponse(this.response, false);
  }
}
