/*
 * Two callbacks, one for a refresh request and one for a load-more request.
 */
package com.talnotix.mars.ui.widget;

/**
 * Pull-to-refresh and load-more requests of an XListView.
 */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
