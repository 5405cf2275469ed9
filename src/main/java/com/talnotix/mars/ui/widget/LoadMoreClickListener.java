/*
 * Click handler that calls loadMore on the owning XListView.
 */
package com.talnotix.mars.ui.widget;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
  final XListView listView;
  LoadMoreClickListener(XListView listView) {
    this.listView = listView;
  }
  
  @Override
  public void onClick(View v) {
    listView.loadMore();
  }
}
