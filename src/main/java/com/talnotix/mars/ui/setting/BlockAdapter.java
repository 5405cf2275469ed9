/*
 * Binds each blocked UserProfile to a UserCellView row and reuses recycled rows. A new cell stores
 * itself as the tag of its root view, and a recycled view's tag gives that same cell back, so only
 * bindUser runs again.
 */
package com.talnotix.mars.ui.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.ui.find.UserCellView;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class BlockAdapter extends GenericListAdapter<UserProfile>{

    final BlockActivity activity;

    BlockAdapter(BlockActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCellView cellView;
        if (convertView == null){
            // Built from the activity's self() context rather than the context given to the
            // constructor.
            cellView = new UserCellView(activity.self());
            convertView = cellView.getRootView();
            convertView.setTag(cellView);
        }
        else{
            cellView = (UserCellView) convertView.getTag();
        }
        cellView.bindUser(getItem(position));
        return convertView;
    }
}
