/*
 * Applies the server's vote result to a comment row. It shows the returned count and like icon and
 * writes vote and vote_c back into the holder's Comment, so the next toggle or bind sees the new
 * state. It then refreshes the adapter when one is set.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.R;
import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.VoteResponse;

class VoteResponseCallback implements SuccessCallback {

    final PostCommentHolder holder;

    VoteResponseCallback(PostCommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        VoteResponse voteResponse = (VoteResponse) response;
        holder.voteCountText.setText("" + voteResponse.data.vote_c);
        // A vote other than 0 or 1 leaves the icon unchanged but is still stored in the comment
        // below.
        if (voteResponse.data.vote == 1) {
            holder.likeIcon.setImageResource(R.drawable.icon_feedbook_up_highlight);
        } else if (voteResponse.data.vote == 0) {
            holder.likeIcon.setImageResource(R.drawable.icon_feedbook_up);
        }
        holder.comment.vote = voteResponse.data.vote;
        holder.comment.vote_c = voteResponse.data.vote_c;
        // The adapter is null until the holder has been bound with one, so the refresh is skipped
        // then.
        if (holder.adapter != null) {
            holder.adapter.notifyDataSetChanged();
        }
    }
}
