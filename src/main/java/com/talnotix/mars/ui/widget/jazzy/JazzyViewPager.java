/*
 * Keeps a position-to-view map next to the normal ViewPager paging. Whoever creates page views
 * records them here so they can be looked up by position later.
 */
package com.talnotix.mars.ui.widget.jazzy;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that remembers the view of each page position, as the adapter registers them.
 */
public class JazzyViewPager extends ViewPager {
    /**
     * A later registration for the same position replaces the earlier view. Entries are never
     * removed here.
     */
    private final Map<Integer, View> pageViews = new HashMap<Integer, View>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    public View findViewForPosition(int position) {
        // Returns null for a position that was never registered.
        return pageViews.get(position);
    }
}
