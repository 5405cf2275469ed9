/*
 * Handles the reply to a chat-thread request made from a comment row. It stores avatars for the
 * people in the thread through AvatarTable, then opens ChatActivity with the holder's feed and the
 * returned thread data.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.ThreadResponse;
import com.talnotix.mars.db.tables.AvatarTable;
import com.talnotix.mars.ui.chat.ChatActivity;

class ChatOpenListener implements SuccessCallback {

    final PostCommentHolder holder;

    ChatOpenListener(PostCommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        ThreadResponse threadResponse = (ThreadResponse) response;
        // The chat opens only when thread, sender and feeds are all non-null; any other reply is
        // dropped without feedback.
        if (threadResponse.data.thread != null && threadResponse.data.sender != null && threadResponse.data.feeds != null) {
            // The receiver is stored with flag 0 in both branches. The sender is also stored, with
            // flag 1, only when the receiver's anonymous value is 1. Any other value stores
            // nothing but still opens the chat.
            if (threadResponse.data.receiver.anonymous == 0) {
                AvatarTable.insertUserAvatar(holder.getContext(), threadResponse.data.receiver, 0);
            } else if (threadResponse.data.receiver.anonymous == 1) {
                AvatarTable.insertUserAvatar(holder.getContext(), threadResponse.data.receiver, 0);
                AvatarTable.insertUserAvatar(holder.getContext(), threadResponse.data.sender, 1);
            }
            ChatActivity.startChat(holder.getContext(), "PostCellHolder", holder.feed, threadResponse.data);
        }
    }
}
