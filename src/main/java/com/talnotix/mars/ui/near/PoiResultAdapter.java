/*
 * Adapts map search PoiInfo results for ChooseLocationActivity and draws each one with a
 * LocationCellView. The activity is kept separately because the cells are built from it rather
 * than from the plain context.
 */
package com.talnotix.mars.ui.near;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.search.core.PoiInfo;
import com.talnotix.mars.ui.widget.GenericListAdapter;

class PoiResultAdapter extends GenericListAdapter<PoiInfo> {

    final ChooseLocationActivity activity;

    PoiResultAdapter(ChooseLocationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationCellView holder;
        // Rows are recycled. A LocationCellView is created only when no view is passed in, and it
        // is kept in the view's tag so later calls reuse it.
        if (convertView == null) {
            holder = new LocationCellView(activity);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (LocationCellView) convertView.getTag();
        }
        // Runs for both new and reused rows, so a recycled row always shows the POI at this
        // position.
        holder.setPoi(getItem(position));
        return convertView;
    }

}
