/*
 * Handles the photo message's single-item menu: index 0 deletes the message whose id the
 * ChatItemView holds.
 */
package com.talnotix.mars.ui.chat;

import android.content.DialogInterface;

import com.talnotix.mars.db.tables.MessageTable;

class ItemDeleteClickListener implements
		android.content.DialogInterface.OnClickListener {

	ItemDeleteClickListener(ChatItemView chatitemview) {
		item = chatitemview;
	}

	final ChatItemView item;

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		case 0: {
			MessageTable.deleteByUid(item.getContext(), item.messageId);
			break;
		}
		}
	}
}
