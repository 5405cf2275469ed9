/*
 * Carries out the resend chosen from the action sheet. It looks the message up by id in
 * MessageTable and passes its id, content and type to ChatActivity.broadcastMessage with the value
 * 2.
 */
package com.talnotix.mars.ui.chat;

import android.database.Cursor;

import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.ui.widget.ActionListener;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;

class ResendOptionListener implements ActionListener {

    ResendOptionListener(ChatMessageAdapter chatmessageadapter, String messageId) {
        adapter = chatmessageadapter;
        this.messageId = messageId;
    }

    @Override
    public void onOtherButtonClick(ActionSheetBuilder actionsheetbuilder, int index)
    {
        String content = null;
        // Only the resend button, index 0, acts. If the cursor is null or empty, the call still
        // goes out with a null id, null content and the text type.
        if (index == 0) {
            Cursor cursor = MessageTable.query(adapter.chatActivity.self(), MessageTable.getInstance().getUri(100, 0), null, "u = ?  ", new String[] {
                messageId
            }, null);
            String foundId;
            int contentType;
            if(cursor != null && cursor.moveToNext()){
                foundId = cursor.getString(cursor.getColumnIndex("u"));
                contentType = cursor.getInt(cursor.getColumnIndex("ctt"));
                content = cursor.getString(cursor.getColumnIndex("m"));
            } else {
                contentType = Constants.MESSAGE_CONTENTTYPE_TEXT;
                foundId = null;
            }
            // Closed on both paths so the query cursor is released before the broadcast.
            if (cursor != null)
                cursor.close();
            adapter.chatActivity.broadcastMessage(2, foundId, content, contentType);
        }
    }

    @Override
    public void onDismiss(ActionSheetBuilder actionsheetbuilder, boolean flag)
    {
    }

    final ChatMessageAdapter adapter;
    final String messageId;
}
