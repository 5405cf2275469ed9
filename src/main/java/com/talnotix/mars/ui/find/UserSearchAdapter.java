/*
 * Adapts the UserProfile results of a user search into list rows. Each row reuses one UserCellView
 * built from UserSearchActivity.
 */
package com.talnotix.mars.ui.find;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class UserSearchAdapter extends GenericListAdapter<UserProfile> {
    final UserSearchActivity activity;

    UserSearchAdapter(UserSearchActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder lives in the row's tag, so a recycled convertView skips building a new cell.
        // getItem(position) is bound on both paths.
        UserCellView holder = null;
        if (convertView == null) {
            holder = new UserCellView(activity.self());
            convertView = holder.getRootView();
            convertView.setTag(holder);
        }
        else {
            holder = (UserCellView) convertView.getTag();
        }
        holder.bindUser(getItem(position));
        return convertView;
    }
}
