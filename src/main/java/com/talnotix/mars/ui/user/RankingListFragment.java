/*
 * Shows the daily ranking list inside RankingActivity. onActivityCreated builds the request and
 * adapter and starts a refresh. Each refresh or load-more sends a RankRequest, and its callbacks
 * fill the adapter and the selfRank and selfReputation fields. The fragment is registered on
 * EventBus from onActivityCreated until onDestroy. When the activity switches to tab 1, it copies
 * its own rank and score into the activity header.
 */
package com.talnotix.mars.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talnotix.mars.api.model.RankRequest;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.common.BaseListFragment;
import com.talnotix.mars.helper.IndexHolder;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.widget.GenericListAdapter;

import de.greenrobot.event.EventBus;

public class RankingListFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onActivityCreated before the first setRefreshing call; RankingDataCallback writes
     * the next offset into it.
     */
    RankRequest rankRequest;
    GenericListAdapter<UserProfile> adapter;
    int selfRank;

    private int selfReputation;


    @Override
    protected void setRefreshing(boolean refresh) {
        super.setRefreshing(refresh);
        rankRequest.setDaily();
        if (refresh) {

            rankRequest.setOffset(0);
        }
        rankRequest.get(this, new RankingDataCallback(this, refresh), new RankingErrorCallback(this), getFragmentName());
    }

    public void setSelfReputation(int pSelfReputation) {
        this.selfReputation = pSelfReputation;
    }

    public int getSelfReputation() {
        return this.selfReputation;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        rankRequest = new RankRequest();

        listView.setSelector(android.R.color.transparent);
        // The spacer footer is added as unselectable, so taps on it do not count as item clicks.
        listView.addFooterView(createHeaderSpacer(), null, false);
        listView.setOnItemClickListener(this);

        adapter = new RankingAdapter(this, getActivity());

        listView.setAdapter(adapter);

        // hide list
        this.hideList();

        // refresh and load data
        this.setRefreshing(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only index 1, the daily tab, applies. The values shown are whatever the last successful
     * response stored, and 0 before any response arrives.
     */
    public void onEventMainThread(IndexHolder indexHolder) {
        if (indexHolder != null && indexHolder.index == 1) {
           ((RankingActivity)getActivity()).setMyRank(selfRank);
           ((RankingActivity)getActivity()).setIntegration(selfReputation);
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        // Rows without a UserProfile, such as the footer spacer, whose data is null, are ignored.
        if (obj instanceof UserProfile) {
            UserProfile u = (UserProfile) obj;
            // A tap on your own row does nothing; any other row opens that user's profile page.
            if (u.id != SessionManager.getInstance().getSessionState().getCurrentUser().id) {
                UserCenterActivity.start(this.getBaseActivity(), u.id);
            }
        }
    }


}
