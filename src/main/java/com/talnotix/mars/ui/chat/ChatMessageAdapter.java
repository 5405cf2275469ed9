/*
 * Binds message rows from ChatActivity's cursor into ChatItemView instances, choosing side,
 * avatar, name, status, body and time label per row. It also handles resend requests from those
 * views by showing an action sheet whose choice ResendOptionListener carries out.
 */
package com.talnotix.mars.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;

class ChatMessageAdapter extends CursorAdapter implements ResendListener
{

	ChatMessageAdapter(ChatActivity chatActivity, Context context)
	{
		super(context, null, 0);
		this.chatActivity = chatActivity;
	}

	final ChatActivity chatActivity;

	@Override
	public void onResendRequested(String messageId)
	{
		ActionSheetBuilder.createBuilder(chatActivity.self()
			, chatActivity.self().getSupportFragmentManager()).setCancelButtonTitle(chatActivity.getString(R.string.cancel))
			.setOtherButtonTitles(new String[] {chatActivity.getString(R.string.retransmission)})
			.setCancelableOnTouchOutside(true).setListener(new ResendOptionListener(this, messageId)).show();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		ChatItemView chatitemview = (ChatItemView)view.getTag();
		String messageId = cursor.getString(cursor.getColumnIndex("u"));
		int contentType = cursor.getInt(cursor.getColumnIndex("ctt"));
		String content = cursor.getString(cursor.getColumnIndex("m"));
		long time = cursor.getLong(cursor.getColumnIndex("ct"));
		int sendStatus = cursor.getInt(cursor.getColumnIndex("sendms"));
		String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
		String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
		String senderUid = cursor.getString(cursor.getColumnIndex("s"));
		// side is 1 for the current user's own messages, 0 otherwise. Flag 0
		// decides by the numeric id after the first two characters of "s", flag 1 by the row's
		// isSelf column. Any other flag keeps the previous row's value.
		if(chatActivity.anonymousFlag == 0){
			chatActivity.side = SessionManager.getInstance().getSessionState().isCurrentUser(Integer.parseInt(senderUid.substring(2))) ? 1 : 0;
		}else if(chatActivity.anonymousFlag == 1) {
			int isSelf = cursor.getInt(cursor.getColumnIndex("isSelf"));
			chatActivity.side = isSelf == 1 ? 1 : 0;
		}
		chatitemview.setMessageId(messageId);
		chatitemview.setDialogTitle(nickname);
		chatitemview.setSide(chatActivity.side);
		// Own messages show the thread sender's avatar and name with their real send status. Other
		// messages always hide the status indicator.
		if (chatActivity.side == 1){
			chatitemview.setRightAvatar(chatActivity.threadInfo.sender.avatar);
			chatitemview.setStatus(sendStatus);
			chatitemview.setRightText(chatActivity.threadInfo.sender.nickname);
		} else{
			chatitemview.setLeftAvatar(avatar);
			chatitemview.setStatus(0);
			chatitemview.setLeftText(nickname);
		}
		// A content type other than text or image leaves the body from whatever this recycled view
		// showed last.
		if(contentType == Constants.MESSAGE_CONTENTTYPE_TEXT)
			chatitemview.setTextMessage(content);
		else
		if(contentType == Constants.MESSAGE_CONTENTTYPE_IMG)
			chatitemview.setPhotoMessage(content);
		// hide the time when the previous message was sent less than a minute earlier
		if(cursor.moveToPrevious())
		{
			long previousTime = cursor.getLong(cursor.getColumnIndex("ct"));
			if(time - previousTime >= 0L && time - previousTime < 60000L)
				time = 0L;
		}
		chatitemview.setTime(time);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup)
	{
		ChatItemView chatitemview = new ChatItemView(context);
		chatitemview.setListener(this);
		
		if(chatActivity.anonymousFlag == 1){
			chatitemview.findView(R.id.chat_item_msg_anonymity_rel).setVisibility(View.VISIBLE);
		}
			
		chatitemview.getRootView().setTag(chatitemview);
		return chatitemview.getRootView();
	}
	  
}
