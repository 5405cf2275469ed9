/*
 * Handles the conversation long-press menu. Its only item clears the thread's unread count when
 * positive, posting a PlaceholderHolder event, and then deletes the summary row and the thread's
 * messages.
 */
package com.talnotix.mars.ui.chat;

import android.content.DialogInterface;

import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.db.tables.SummaryTable;
import com.talnotix.mars.helper.PlaceholderHolder;

import de.greenrobot.event.EventBus;

class ConversationDeleteListener implements
		android.content.DialogInterface.OnClickListener {

	ConversationDeleteListener(ChatListFragment chatlistfragment, int unreadCount,
			String threadId) {
		owner = chatlistfragment;
		this.unreadCount = unreadCount;
		this.threadId = threadId;
	}

	final ChatListFragment owner;
	final int unreadCount;
	final String threadId;

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		case 0:
			// The unread count is reset before the summary is deleted.
			if (unreadCount > 0) {
				SummaryTable.updateUnread(owner.getActivity(), threadId, 0);
				EventBus.getDefault().post(new PlaceholderHolder());
			}
			SummaryTable.deleteSummary(owner.getActivity(),
					threadId);
			MessageTable.deleteThread(
					owner.getActivity(), threadId);
			break;
		}
	}
}
