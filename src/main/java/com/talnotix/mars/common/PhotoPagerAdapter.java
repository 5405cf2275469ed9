/*
 * Supplies one page per photo path to a PhotoBrowserActivity's ViewPager. For each position it
 * inflates the photoview layout, loads the path into the PhotoView, and wires the image listener,
 * taps and long clicks back to the activity. It also appends each page's progress layout to the
 * activity's progressViews. In edit mode, a page built while the edit popup is hidden shows that
 * popup.
 */
package com.talnotix.mars.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.widget.photoviewutil.PhotoView;

import java.util.List;

class PhotoPagerAdapter extends PagerAdapter {
	
	final PhotoBrowserActivity activity;
	
	/**
	 * An untyped List from the constructor; getCount treats null as zero pages.
	 */
	private List<String> paths;
	private Context context;

	
	public PhotoPagerAdapter(PhotoBrowserActivity activity, Context context, List paths) {
		super();
		
		this.activity = activity;
		this.context = context;
		this.paths = paths;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		View view = View.inflate(context, R.layout.photoview, null);
		PhotoView photoView = (PhotoView)view.findViewById(R.id.mphotoview);
		LinearLayout progress = (LinearLayout)view.findViewById(R.id.photoview_progress);
		// Appended each time a page is built.
		activity.progressViews.add(progress);
		
		photoView.setImageListener(activity);
		// lastPagePath holds the path of the last page built, which is not necessarily the visible one.
		activity.lastPagePath = paths.get(position);
		photoView.setImageUrl(activity.lastPagePath);
		if (activity.editMode && !activity.editPopup.isShowing()) {
			activity.editPopup.showAtLocation(photoView, Gravity.TOP, 0, 0);
		}
		photoView.setOnPhotoTapListener(new PhotoTapListener(this));
		photoView.setOnLongClickListener(activity);
		
		// The page is added to the container here, and the same view is returned as its key for
		// isViewFromObject and destroyItem.
		container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		// Null paths give zero pages, so instantiateItem is never asked for a position.
		return paths != null ? paths.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
