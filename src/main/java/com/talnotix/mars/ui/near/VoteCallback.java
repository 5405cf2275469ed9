/*
 * Applies a successful vote reply. The server's count and vote state replace what the view and the
 * bound post held, and then the adapter is told to refresh.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.R;
import com.talnotix.mars.net.SuccessCallback;
import com.talnotix.mars.api.model.BaseResponse2;
import com.talnotix.mars.api.model.VoteResponse;

class VoteCallback implements SuccessCallback {
    final PostCell cell;

    VoteCallback(PostCell cell) {
        this.cell = cell;
    }

    @Override
    public void onSuccess(BaseResponse2 response) {
        final VoteResponse res = (VoteResponse) response;
        // Uses the server's values, not a local guess, so the display matches the server.
        cell.goodNumber.setText("" + res.data.vote_c);
        if (res.data.vote == 1) {
            cell.goodIcon.setImageResource(R.drawable.icon_feedbook_up_highlight);
        } else {
            cell.goodIcon.setImageResource(R.drawable.icon_feedbook_up);
        }
        // Writing back to the model keeps the next tap's like/unlike choice and any later rebind
        // consistent.
        cell.post.vote = res.data.vote;
        cell.post.vote_c = res.data.vote_c;

        // The adapter is optional; a cell used on its own has none.
        if (cell.adapter != null) {
            cell.adapter.notifyDataSetChanged();
        }
    }
}
