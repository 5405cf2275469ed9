/*
 * Binds each conversation summary row (avatar, nickname, last text, time, unread count, gender and
 * anonymous flag) into a ChatMessageView. newView creates that view and stores it as its root's
 * tag, so bindView can retrieve it when rows are recycled.
 */
package com.talnotix.mars.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

class ConversationListAdapter extends CursorAdapter {

	ConversationListAdapter(ChatListFragment chatlistfragment, Context context) {
		// Starts with no cursor and flags 0; ChatListFragment swaps the loaded cursor in and out.
		super(context, null, 0);
		owner = chatlistfragment;
	}

	final ChatListFragment owner;

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
		String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
		String text = cursor.getString(cursor.getColumnIndex("txt"));
		long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
		int unread = cursor.getInt(cursor.getColumnIndex("unread"));
		int gender = cursor.getInt(cursor.getColumnIndex("gender"));
		int anonymous = cursor.getInt(cursor.getColumnIndex("anonymous"));
		ChatMessageView chatmessageview = (ChatMessageView) view.getTag();
		chatmessageview.setPortraitUrl(avatar);
		chatmessageview.setUnreadCount(unread);
		chatmessageview.setName(nickname);
		chatmessageview.setContent(text);
		chatmessageview.setTime(timestamp);
		chatmessageview.setGender(gender, anonymous);
		chatmessageview.setAnonymous(anonymous);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
		ChatMessageView chatmessageview = new ChatMessageView(
				owner, context);
		chatmessageview.getRootView().setTag(chatmessageview);
		return chatmessageview.getRootView();
	}
}
