/*
 * Sets up a list screen on top of BaseActivity. setLayout installs R.layout.activity_list, and
 * onInit then finds an XListView with pull-to-refresh on and load-more off, the header and footer
 * LinearLayouts, the list container and a loading view. Refresh and load-more both call
 * setRefreshing, with true and false respectively, which subclasses override to fetch data;
 * onDataComplete then stops both indicators and shows the list. A ListLayoutListener watches each
 * layout pass to hide the soft keyboard.
 */
package com.talnotix.mars.common;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.PageResult;
import com.talnotix.mars.ui.widget.ListEmptyView;
import com.talnotix.mars.ui.widget.LoadingView;
import com.talnotix.mars.ui.widget.XListView;
import com.talnotix.mars.ui.widget.XListViewListener;
import com.talnotix.mars.helper.AppUtils;

public class BaseListActivity extends BaseActivity implements XListViewListener {

	public XListView listView;
	private LinearLayout headerContainer;
	private LinearLayout footerContainer;
	private FrameLayout listContainer;
	private LoadingView hud;
	private ListEmptyView progress;
	// first measured list height, used to detect the soft keyboard
	int listHeight = 0;
	
	/**
	 * Adds a centered message as a list header row when the cursor is empty and removes it once
	 * rows exist; the caller must keep the returned view and pass it back. Example: 0 rows with
	 * null creates and returns a header, a later call with 3 rows and that header removes it and
	 * returns null, and any other combination returns emptyView unchanged.
	 */
	protected RelativeLayout showEmptyView(Cursor c, RelativeLayout emptyView, String emptyText) {
		if (c.getCount() == 0 && emptyView == null) {
			emptyView = new RelativeLayout(self());
			TextView text = new TextView(self());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The 200 top margin is in pixels, not dp.
			params.setMargins(0, 200, 0, 0);
			text.setText(emptyText);
			emptyView.addView(text, params);
			listView.addHeaderView(emptyView);
		} else if (c.getCount() > 0 && emptyView != null){
			listView.removeHeaderView(emptyView);
			emptyView = null;
		}
		return emptyView;
	}
    
	/**
	 * These views go into the layout's header container, not into XListView's own header rows as
	 * showEmptyView does.
	 */
	public void addHeaderViewWithParams(View view, LinearLayout.LayoutParams params) {
		headerContainer.addView(view, params);
	}
	
	public <T> void updatePullLoad(PageResult<T> result) {
		// Load-more stays on while offset < count: offset 20 with count 45 enables it, and offset
		// 45 disables it.
		this.listView.setPullLoadEnable(result.offset < result.count);
	}
	
    public void addFooterView(View view) {
    	footerContainer.addView(view);
    }
    
    public void addHeaderView(View view) {
    	headerContainer.addView(view);
    }
    
    /**
     * AbsListView.LayoutParams let the spacer sit as a row in a list; height is in pixels.
     */
    protected View createSpacerView(int height) {
    	View view = new View(this);
    	AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
    	view.setLayoutParams(params);
    	return view;
    }
	
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		
		listView = (XListView)findViewById(R.id.list_list_view);
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Registered after listView is assigned, since the listener reads listActivity.listView on
        // every layout pass.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ListLayoutListener(this));
		
		headerContainer = (LinearLayout)findViewById(R.id.list_header_container);
		footerContainer = (LinearLayout)findViewById(R.id.list_footer_container);
		listContainer = (FrameLayout)findViewById(R.id.list_list_container);
		
		hud = new LoadingView(findViewById(R.id.list_hud));
		progress = new ListEmptyView(this);
	}
	
	protected void setRefreshing(boolean refresh) {}
	
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_list);
    }
    
    
	public void removeFooterView(View view) {
		footerContainer.removeView(view);
	}
	
	public void removeHeaderView(View view) {
		headerContainer.removeView(view);
	}
	
	@Override
	public void onRefresh() {
		setRefreshing(true);
	}
	
	@Override
	public void onLoadMore() {
		setRefreshing(false);
	}
	
	public void onDataComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
		showList();
	}
	
	protected View createHeaderSpacer() {
		// 10 dp converted to pixels for the screen density.
		return createSpacerView(AppUtils.dipToPx(this, 10.0F));
	}
	
	/**
	 * hideList and showList swap the list container and the loading view, so only one of them is
	 * visible after either call.
	 */
	public void hideList() {
		listContainer.setVisibility(View.GONE);
		hud.show();
	}
	
	public void showList() {
		listContainer.setVisibility(View.VISIBLE);
		hud.hide();
	}
}
