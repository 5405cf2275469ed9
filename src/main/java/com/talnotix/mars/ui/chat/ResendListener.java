/*
 * Callback ChatItemView calls when its failed indicator is tapped; ChatMessageAdapter implements
 * it.
 */
package com.talnotix.mars.ui.chat;

public interface ResendListener {
	void onResendRequested(String messageId);
}
