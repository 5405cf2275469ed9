/*
 * Swiping is gated by pagingEnabled in both touch hooks, while setCurrentPage and setCurrentItem
 * still change pages.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through code.
 */
public class ViewPagerExt extends ViewPager {
    private boolean pagingEnabled = true;

    public ViewPagerExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void setCurrentPage(int page, boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while disabled keeps the pager from intercepting, so child views still
        // get their touches; onTouchEvent likewise stops the pager from scrolling.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
