/*
 * CursorAdapter for the notices list. newView inflates the platform two-line row, and bindView
 * fills that row's two text views from the cursor's current row. It starts with no cursor, so
 * nothing shows until a cursor is supplied through the CursorAdapter API.
 */
package com.talnotix.mars.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Notice rows (mt 1): the notice text and its time.
 */
class MsgNoticeAdapter extends CursorAdapter {
    final MsgNoticeActivity owner;

    MsgNoticeAdapter(MsgNoticeActivity owner, Context context) {
        // A null cursor and flags 0 mean no rows yet, and no content observer is registered.
        super(context, null, 0);
        this.owner = owner;
    }

    /**
     * Column txt goes to text1, and column ct, read as epoch milliseconds, goes to text2 as a span
     * relative to now.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndex("txt")));
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                DateUtils.getRelativeTimeSpanString(cursor.getLong(cursor.getColumnIndex("ct"))));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
    }
}
