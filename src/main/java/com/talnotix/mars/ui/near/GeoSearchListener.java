package com.talnotix.mars.ui.near;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

class GeoSearchListener implements OnGetGeoCoderResultListener {
	final ChooseLocationActivity activity;
	
	GeoSearchListener(ChooseLocationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		activity.hideLoading();
		activity.poiList = result.getPoiList();
		
		boolean isNew = false;
		// 逐次附加新增项至适配器
		for (int i = 0; activity.poiList != null && i < activity.poiList.size(); i++) {
			isNew = true;
			
			PoiInfo poi = activity.poiList.get(i);
			List<PoiInfo> items = activity.poiAdapter.getItems();
			// 检验是否已有此地理位置信息
			for (int j = 0; j < items.size(); j++) {
				PoiInfo info = items.get(j);
				if (poi.uid.equals(info.uid)) {
					isNew = false;
				}
			}
			if (isNew) {
				activity.poiAdapter.addItem(poi);
			}
		}
		
		// 页数达到上限后不再允许加载更多
		activity.maxPages = 5;
		// Checked before optionIndex is incremented: with optionIndex 5 and the cap of 5, loading
		// more is turned off.
		activity.listView.setPullLoadEnable(activity.optionIndex < activity.maxPages);
		activity.onDataComplete();
		
		// Incremented last, so the check above sees the index of the page just handled and load
		// more asks for the next point.
		activity.optionIndex++;
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {}
}
