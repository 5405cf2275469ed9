/*
 * A FrameLayout inflated from XML attributes that adds no behaviour of its own.
 */
package com.talnotix.mars.ui.widget.jazzy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page wrapper whose first child is the page's own view.
 */
public class PageContainer extends FrameLayout {

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
