/*
 * Captures the list header's measured height after a layout pass, then unregisters itself so it
 * runs only once.
 */
package com.talnotix.mars.ui.widget;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final XListView listView;
  HeaderHeightListener(XListView listView) {
    this.listView = listView;
  }
  
  @Override
  public void onGlobalLayout() {
    // The height is only known once layout has run, which is why this uses the global layout
    // callback.
    listView.headerHeight = listView.headerContent.getHeight();
    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
