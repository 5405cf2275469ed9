/*
 * Flips the bar's face panel between shown and gone; the face button runs it after a delay.
 */
package com.talnotix.mars.ui.widget;

import android.view.View;

class ToggleFaceViewTask implements Runnable {
  final InputBarView inputBar;
  ToggleFaceViewTask(InputBarView inputBar) {
    this.inputBar = inputBar;
  }
  
  @Override
  public void run() {
    // INVISIBLE counts as hidden, so a panel in that state becomes visible.
    if (inputBar.faceView.getVisibility() == View.VISIBLE) {
      inputBar.setFaceViewVisible(false);
    } else {
      inputBar.setFaceViewVisible(true);
    }
  }
}
