/*
 * Gives fragments the same list screen as BaseListActivity. createContentView inflates
 * R.layout.activity_list into BaseFragment's frame, and once that view exists, onActivityCreated
 * binds the XListView, the header and footer containers, the list container and the loading view.
 * Refresh and load-more call setRefreshing, and onDataComplete stops both indicators and shows the
 * list. finishRefreshDelayed holds the pull header open for a second before HeaderHideRunnable
 * collapses it.
 */
package com.talnotix.mars.common;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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

public class BaseListFragment extends BaseFragment implements XListViewListener {

	/**
	 * Protected so that HeaderHideRunnable, in the same package, can reach its header; null until
	 * onActivityCreated.
	 */
	protected XListView listView;
	private LinearLayout headerContainer;
	private LinearLayout footerContainer;
	private FrameLayout listContainer;
	private LoadingView hud;
	private ListEmptyView progress;
	
	@Override
	public View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Inflated with no parent because BaseFragment.onCreateView adds the result to its frame
		// with match-parent params.
		return inflater.inflate(R.layout.activity_list, null, false);
	}
	
	/**
	 * Same toggle as in BaseListActivity: the returned header must be passed back on the next
	 * call, or it cannot be found to remove it.
	 */
	protected RelativeLayout showEmptyView(Cursor c, RelativeLayout emptyView, String emptyText) {
		if (c.getCount() == 0 && emptyView == null) {
			emptyView = new RelativeLayout(getActivity());
			TextView text = new TextView(getActivity());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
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
    
	public void addHeaderViewWithParams(View view, LinearLayout.LayoutParams params) {
		headerContainer.addView(view, params);
	}
	
	public <T> void updatePullLoad(PageResult<T> result) {
		// For example, offset 40 with count 40 turns load-more off.
		listView.setPullLoadEnable(result.offset < result.count);
	}
	
	protected void setRefreshing(boolean refresh) {
	}
	
    protected View createSpacerView(int height) {
    	View view = new View(getActivity());
    	android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, height);
    	view.setLayoutParams(params);
    	return view;
    }
	
	public void onDataComplete() {
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		showList();
	}
	
	protected View createHeaderSpacer() {
		return createSpacerView(AppUtils.dipToPx(getActivity(), 10.0F));
	}
	
	public void hideList() {
		listContainer.setVisibility(View.GONE);
		hud.show();
	}
	
	public void showList() {
		listContainer.setVisibility(View.VISIBLE);
		hud.hide();
	}
	
	/**
	 * Sets the header to 180 pixels and state 2, then schedules HeaderHideRunnable 1000 ms later
	 * on the calling thread's looper, which sets the visible height back to 0.
	 */
	protected void finishRefreshDelayed() {
		listView.updateHeaderHeight(180.0F);
        listView.getHeader().setState(2);
        new Handler().postDelayed(new HeaderHideRunnable(this), 1000L);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super runs first so that BaseFragment's loading view is attached; the lookups below rely
		// on getView(), which is set by now, otherwise findViewById would return null.
		super.onActivityCreated(savedInstanceState);
		
		listView = (XListView)findViewById(R.id.list_list_view);
		listView.setDivider(null);
		listView.setSelector(android.R.color.transparent);
		listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        
		headerContainer = (LinearLayout)findViewById(R.id.list_header_container);
		footerContainer = (LinearLayout)findViewById(R.id.list_footer_container);
		listContainer = (FrameLayout)findViewById(R.id.list_list_container);
		
		hud = new LoadingView(findViewById(R.id.list_hud));
		progress = new ListEmptyView(getActivity());
	}
	
	@Override
	public void onRefresh() {
		setRefreshing(true);
	}
	
	@Override
	public void onLoadMore() {
		setRefreshing(false);
	}
}
