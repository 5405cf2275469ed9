/*
 * Keeps the bar's current face page and its indicator dots in step with the face ViewPager; only
 * the scroll callback does any work.
 */
package com.talnotix.mars.ui.widget;

import android.support.v4.view.ViewPager;

import com.talnotix.mars.R;

class FacePageChangeListener implements ViewPager.OnPageChangeListener {
  final InputBarView inputBar;
  FacePageChangeListener(InputBarView inputBar) {
    this.inputBar = inputBar;
  }

  @Override
  public void onPageSelected(int position) {
    // Do Nothing
  }

  @Override
  public void onPageScrollStateChanged(int position) {
    // Do Nothing
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetInPixels) {
    // During a drag, position is the leftmost visible page, so currentPage follows the scroll
    // continuously rather than only when a page settles.
    inputBar.currentPage = position;
    for (int i = 0; i < inputBar.pointViews.size(); i++) {
      // Every dot is first reset to the plain drawable, then the dot at position gets the
      // current-page drawable.
      inputBar.pointViews.get(i).setBackgroundResource(R.drawable.face_point_h);
      if (i == position) {
        inputBar.pointViews.get(i).setBackgroundResource(R.drawable.face_point);
      }
    }
  }
}
