/*
 * Lets the cell's owner handle the delete choice from the more menu.
 */
package com.talnotix.mars.ui.near;

import com.talnotix.mars.api.model.FeedDetail;

public interface PostCellListener {
    void onPostAction(final PostCell cell, final FeedDetail post);
}
