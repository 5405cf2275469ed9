/*
 * Show/hide wrapper for a loading overlay. It never adds itself to a layout, so the caller places
 * getView() where the overlay should appear.
 */
package com.talnotix.mars.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading overlay around a view, hidden until show(). Built from a context it is a full-size
 * layer with a centered spinner that takes the touches under it.
 */
public class LoadingView {
    private final View view;

    /**
     * this(...) runs first and hides the new layer, so it starts GONE. setClickable then makes it
     * consume taps while it is visible.
     */
    public LoadingView(Context context) {
        this(new FrameLayout(context));
        view.setClickable(true);
        ((FrameLayout) view).addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Wrapping an existing view hides it right away. show and hide only switch between VISIBLE and
     * GONE.
     */
    public LoadingView(View view) {
        this.view = view;
        hide();
    }

    public View getView() {
        return view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
