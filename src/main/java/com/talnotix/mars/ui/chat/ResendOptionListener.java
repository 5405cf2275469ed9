package com.talnotix.mars.ui.chat;

import android.database.Cursor;

import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.ui.widget.ActionListener;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;

/**
 * Listener for the resend action sheet. Only option index 0 does anything.
 */
class ResendOptionListener implements ActionListener {

    ResendOptionListener(ChatMessageAdapter chatmessageadapter, String s) {
        adapter = chatmessageadapter;
        userId = s;
    }

    @Override
    public void onOtherButtonClick(ActionSheetBuilder actionsheetbuilder, int i)
    {
        String s = null;
        if (i == 0) {
            // Re-reads the message by its "u" value to rebuild what gets broadcast.
            Cursor cursor = MessageTable.query2(adapter.chatActivity.self(), MessageTable.getInstance().getUri(100, 0), null, "u = ?  ", new String[] {
                userId
            }, null);
            String s1;
            int k;
            if(cursor != null && cursor.moveToNext()){
                s1 = cursor.getString(cursor.getColumnIndex("u"));
                k = cursor.getInt(cursor.getColumnIndex("ctt"));
                s = cursor.getString(cursor.getColumnIndex("m"));
            } else {
                // When no row matches, the broadcast still goes out, with a null id, null text and
                // type 1.
                k = Constants.MESSAGE_CONTENTTYPE_TEXT;
                s1 = null;
            }
            if (cursor != null)
                cursor.close();
            adapter.chatActivity.broadcastMessage(2, s1, s, k);
        }
    }

    @Override
    public void onDismiss(ActionSheetBuilder actionsheetbuilder, boolean flag)
    {
    }

    final ChatMessageAdapter adapter;
    final String userId;
}
