/*
 * Adapts MainListItem entries to MainItemView rows. A new holder is created and stored as the root
 * view's tag only when no recycled view is given; otherwise the tag is read back, and the row is
 * rebound in both cases.
 */
package com.talnotix.mars.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class MainListAdapter extends GenericListAdapter<MainListItem> {

    final MainActivity activity;

    MainListAdapter(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainItemView holder;
        if (null == convertView) {
            holder = new MainItemView(activity, R.layout.main_filter_item);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            // This relies on every convertView having been created by this method with its holder
            // as tag.
            holder = (MainItemView) convertView.getTag();
        }
        holder.bindItem(getItem(position));
        return convertView;
    }

}
