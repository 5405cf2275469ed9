package com.talnotix.mars.ui.widget;

/**
 * Replays a deferred response with isImmediate false, so it takes the bitmap branch.
 */
class ResponseRunnable implements Runnable {
  final NetworkImageListener listener;
  final com.a.a.a.t response;

  ResponseRunnable(NetworkImageListener listener, com.a.a.a.t response) {
    this.listener = listener;
    this.response = response;
  }

  @Override
  public void run() {
    this.listener.a(this.response, false);
  }
}
