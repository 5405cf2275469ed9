/*
 * onTouchEvent drives both features. A downward drag while the first row is at the top grows the
 * header, and an upward drag at the last row adds to pulledUp. On release, a header taller than
 * headerHeight starts a refresh through the listener and holds at headerHeight until stopRefresh.
 * A pull-up of more than 50 pixels calls loadMore. The listener must call stopRefresh and
 * stopLoadMore when its work finishes.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer. The footer shows only while
 * loading more is enabled; a click on it or a pull up at the end of the list loads more, once
 * until stopLoadMore.
 */
public class XListView extends ListView {
    View headerContent;
    /**
     * The pull height in pixels beyond which a release starts a refresh; also the height the
     * header holds while refreshing.
     */
    int headerHeight;
    private XListViewHeader header;
    private TextView footer;
    private XListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 marks no gesture in progress, so the next event becomes the reference point.
     */
    private float lastY = -1;
    /**
     * Upward movement in pixels collected while the last row is visible; reset on each down.
     */
    private float pulledUp;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        header = new XListViewHeader(context);
        headerContent = header.content;
        // Added as not selectable, so list item clicks ignore it.
        addHeaderView(header, null, false);
        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
        // The footer text sits in a wrapper so hiding it collapses the footer row.
        LinearLayout footerView = new LinearLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setOnClickListener(new LoadMoreClickListener(this));
        footerView.addView(footer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addFooterView(footerView, null, false);
        // The footer starts hidden until a caller turns it on with setPullLoadEnable(true).
        setPullLoadEnable(false);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // Only the header content is hidden; onTouchEvent stops growing the header through
        // pullRefreshEnabled.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Toggling also resets loading and the footer text, so an unfinished load no longer blocks
        // the next one.
        stopLoadMore();
    }

    public XListViewHeader getHeader() {
        return header;
    }

    public void updateHeaderHeight(float delta) {
        // delta is added to the current height, so a negative delta shrinks the header.
        header.setVisibleHeight((int) delta + header.getVisibleHeight());
        if (pullRefreshEnabled && !refreshing) {
            // State 1 while the header is taller than headerHeight, 0 otherwise. This is skipped
            // while refreshing, so state 2 holds.
            header.setState(header.getVisibleHeight() > headerHeight ? 1 : 0);
        }
        // Keeps the list pinned at its top row while the header resizes.
        setSelection(0);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setState(0);
        header.setVisibleHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    void loadMore() {
        // A second click or pull-up before stopLoadMore does nothing, because loading stays true.
        if (pullLoadEnabled && !loading) {
            loading = true;
            footer.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event or a new down resets both the reference point and pulledUp.
        if (lastY == -1 || ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
            pulledUp = 0;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // deltaY / 1.8 damps the drag, so moving 90 pixels changes the header by 50. While the
            // header is visible, upward moves also go to it.
            if (pullRefreshEnabled && getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / 1.8f);
            } else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
                pulledUp -= deltaY;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastY = -1;
            // With a threshold of 100, releasing at a header height of 130 starts a refresh and
            // releasing at 90 does not.
            if (pullRefreshEnabled && !refreshing && header.getVisibleHeight() > headerHeight) {
                refreshing = true;
                header.setState(2);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
            // The header snaps to headerHeight while refreshing, and collapses to 0 otherwise.
            header.setVisibleHeight(refreshing ? headerHeight : 0);
            // loadMore itself also checks pullLoadEnabled and loading.
            if (pulledUp > 50) {
                loadMore();
            }
        }
        // super always runs, so normal scrolling continues alongside the header and pull tracking.
        return super.onTouchEvent(ev);
    }
}
