package com.talnotix.mars.ui.chat;

import android.view.ViewTreeObserver;

/**
 * Treats a list height change of more than 200 px as the keyboard opening or closing.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatActivity activity;
    KeyboardLayoutListener(ChatActivity activity){
        this.activity=activity;
    }
    @Override
    public void onGlobalLayout() {
        if (this.activity.listHeight == 0)
            this.activity.listHeight = this.activity.listView.getHeight();
        if ((this.activity.listHeight - this.activity.listView.getHeight()) > 200
                || (this.activity.listView.getHeight() - this
                .activity.listHeight) > 200) {
            // The 400 ms delay lets the resize finish before scrolling. The new height is the
            // baseline for the next change.
            this.activity.listHeight = this.activity.listView.getHeight();
            activity.handler.postDelayed(new ScrollToBottomTask(this), 400);
        }
    }

}
