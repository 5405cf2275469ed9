package com.talnotix.mars.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Binds summary rows into ChatMessageView. newView stores the view as the root's tag, and bindView
 * reads it back, so both must agree on the type.
 */
class ConversationListAdapter extends CursorAdapter {

	ConversationListAdapter(ChatListFragment chatlistfragment, Context context) {
		super(context, null, 0);
		owner = chatlistfragment;
	}

	final ChatListFragment owner;

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String str = cursor.getString(cursor.getColumnIndex("avatar"));
		String str1 = cursor.getString(cursor.getColumnIndex("nickname"));
		String str2 = cursor.getString(cursor.getColumnIndex("txt"));
		long l = cursor.getLong(cursor.getColumnIndex("timestamp"));
		int i = cursor.getInt(cursor.getColumnIndex("unread"));
		int j = cursor.getInt(cursor.getColumnIndex("gender"));
		int k = cursor.getInt(cursor.getColumnIndex("anonymous"));
		ChatMessageView chatmessageview = (ChatMessageView) view.getTag();
		chatmessageview.setPortraitUrl(str);
		chatmessageview.setUnreadCount(i);
		chatmessageview.setName(str1);
		chatmessageview.setContent(str2);
		chatmessageview.setTime(l);
		// The anonymous flag feeds both setGender and setAnonymous.
		chatmessageview.setGender(j, k);
		chatmessageview.setAnonymous(k);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
		ChatMessageView chatmessageview = new ChatMessageView(
				owner, context);
		chatmessageview.getRootView().setTag(chatmessageview);
		return chatmessageview.getRootView();
	}
}
