/*
 * Delayed task that scrolls the chat list near its end by selecting count minus two; a count of 12
 * selects position 10.
 */
package com.talnotix.mars.ui.chat;

class ScrollToBottomTask implements Runnable {

    final KeyboardLayoutListener listener;

    ScrollToBottomTask(KeyboardLayoutListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        // The scroll is skipped when the activity's list is null.
        if (this.listener.activity.listView != null) {
            this.listener.activity.listView.setSelection(this.listener.activity.listView.getAdapter().getCount() - 2);
        }
    }
}
