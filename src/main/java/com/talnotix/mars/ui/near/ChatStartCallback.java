/*
 * Handles the reply to a chat-thread request started from a post cell. It stores the chat
 * partners' avatars locally, then opens the chat screen with the post and the returned thread
 * data.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ThreadResponse;
import com.talnotix.mars.db.tables.AvatarTable;
import com.talnotix.mars.ui.chat.ChatActivity;

class ChatStartCallback implements SuccessCallback {
    final PostCell cell;

    ChatStartCallback(PostCell cell) {
        this.cell = cell;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        final ThreadResponse res = (ThreadResponse) response;

        // Nothing happens unless the thread, sender and feeds in the reply are all present.
        if (res.data.thread != null
                && res.data.sender != null
                && res.data.feeds != null) {

            // With anonymous 0 only the receiver's avatar is stored; with 1 the sender's is stored
            // too, under a different last argument. Any other value stores none, but the chat
            // still opens.
            if (res.data.receiver.anonymous == 0) {
                AvatarTable.insertUserAvatar(cell.getContext(), res.data.receiver, 0);
            } else {
                if (res.data.receiver.anonymous == 1) {
                    AvatarTable.insertUserAvatar(cell.getContext(), res.data.receiver, 0);
                    AvatarTable.insertUserAvatar(cell.getContext(), res.data.sender, 1);
                }
            }

            ChatActivity.startChat(cell.getContext(), "PostCellHolder", cell.post, res.data);
        }
    }

}
