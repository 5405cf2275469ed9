/*
 * Pages the bar's face GridViews through a ViewPager. Each page view is added to the container
 * when it is created and removed when it is destroyed, and the view itself serves as the page key.
 */
package com.talnotix.mars.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class FacePagerAdapter extends PagerAdapter {
  final InputBarView inputBar;
  private List<View> pages;

  public FacePagerAdapter(InputBarView inputBar, List pages) {
    this.inputBar = inputBar;
    this.pages = pages;
  }

  @Override
  public int getItemPosition(Object object) {
    return super.getItemPosition(object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Reads inputBar.faceGridViews, the same list that initGridViews passes in as pages, so the
    // page count and the views agree.
    container.addView(inputBar.faceGridViews.get(position));
    return inputBar.faceGridViews.get(position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // An identity check is enough because instantiateItem returns the view itself.
    return view == object;
  }

  @Override
  public int getCount() {
    return pages.size();
  }
}
