/*
 * Handles the text message menu: index 0 copies the raw text to the clipboard and index 1 deletes
 * the message by its id. This order must match the items in showTextMenu.
 */
package com.talnotix.mars.ui.chat;

import android.content.DialogInterface;

import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.helper.AppUtils;

class ItemMenuClickListener implements
		android.content.DialogInterface.OnClickListener {

	ItemMenuClickListener(ChatItemView chatitemview) {
		item = chatitemview;
	}

	final ChatItemView item;

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		case 0:
			AppUtils.copyToClipboard(item.getContext(), item.textContent);
			break;
		case 1:
			MessageTable.deleteByUid(item.getContext(), item.messageId);
			break;
		}
	}
}
