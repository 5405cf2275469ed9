/*
 * Shows ranked user profiles in a paged list. Each refresh or page load sends a RankRequest whose
 * result goes to TotalRankingCallback and into TotalRankingAdapter. The viewer's own rank and
 * reputation are set from outside through setters. They are pushed to the hosting RankingActivity
 * when an IndexHolder event with index 0 arrives on the main thread. Tapping a row opens that
 * user's profile, except for the viewer's own row.
 */
package com.talnotix.mars.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.talnotix.mars.api.model.RankRequest;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.common.BaseListFragment;
import com.talnotix.mars.helper.IndexHolder;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.widget.GenericListAdapter;

import de.greenrobot.event.EventBus;

public class RankingFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

	GenericListAdapter<UserProfile> rankAdapter;
	RankRequest rankLoader;
	int selfRank;
	int selfReputation;
	private String cityName;

	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	protected void setRefreshing(boolean refreshing) {
		super.setRefreshing(refreshing);
		rankLoader.setCity();
		// Only a refresh restarts at offset 0; a page load keeps the offset left by the previous
		// response.
		if (refreshing) {
			rankLoader.setOffset(0);
		}
		// Loading uses this fragment as the request owner, passing TotalRankingErrorCallback for
		// failures.
		rankLoader.get(this, new TotalRankingCallback(this, refreshing), new TotalRankingErrorCallback(this), getFragmentName());

	}

	public void setSelfRank(int selfRank) {
		this.selfRank = selfRank;
	}

	public void setSelfReputation(int selfReputation) {
		this.selfReputation = selfReputation;
	}
	
	public int getSelfRank() {
		return selfRank;
	}
	public int getSelfReputation() {
		return selfReputation;
	}

	public String getCityName() {
		return cityName;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
    	// Registered here and unregistered in onDestroy, so IndexHolder events arrive only while
    	// the fragment is alive.
    	EventBus.getDefault().register(this);
		rankLoader = new RankRequest();
		listView.setSelector(android.R.color.transparent);
		listView.addFooterView(createHeaderSpacer(), null, false);
		listView.setOnItemClickListener(this);
		rankAdapter = new TotalRankingAdapter(this, getActivity());
		listView.setAdapter(rankAdapter);
		// The list stays hidden until the first load, which setRefreshing(true) starts from offset
		// 0.
		hideList();
		setRefreshing(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(IndexHolder indexHolder) {
		// Null events and any index other than 0 are ignored; the host activity must be a
		// RankingActivity.
		if (indexHolder == null || indexHolder.index != 0)
            return;
		((RankingActivity)getActivity()).setMyRank(selfRank);
		((RankingActivity)getActivity()).setIntegration(selfReputation);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		Object obj = adapter.getItem(position);
		if (obj instanceof UserProfile) {
			UserProfile profile = (UserProfile) obj;
			// The viewer's own row opens nothing, as in the daily list.
			if (!SessionManager.getInstance().getSessionState().isCurrentUser(profile.id)) {
				UserCenterActivity.start(getBaseActivity(), profile.id);
			}
		}
	}
}
