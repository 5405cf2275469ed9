package com.talnotix.mars.ui.near;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.WidgetBase;

public class LocationCellView extends WidgetBase {

	private TextView nameView;
	private TextView addressView;

	public LocationCellView(Context context) {
		// The weizhi_cell layout must contain tv_name and tv_address, which init() looks up.
		super(context, R.layout.weizhi_cell);

	}
	
	@Override 
	protected void init() {
		super.init();

		nameView = (TextView)findView(R.id.tv_name);
		addressView = (TextView)findView(R.id.tv_address);
	}
	
	/**
	 * A null poi leaves the cell unchanged. A null address hides the address line; a non-null one
	 * shows it with its text.
	 */
	public void setPoi(PoiInfo poi) {
		if (poi != null) {
			nameView.setText(poi.name);
			
			if (poi.address == null) {
				addressView.setVisibility(View.GONE);
			} else {
				addressView.setText(poi.address);
				addressView.setVisibility(View.VISIBLE);
			}
		}
	}
}
