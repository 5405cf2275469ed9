/*
 * Shows the discovery menu screen and sends each menu row to the screen it opens. The fragment
 * itself is the rows' click listener, so createContentView must register every row id that onClick
 * handles.
 */
package com.talnotix.mars.ui.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.common.BaseFragment;
import com.talnotix.mars.ui.user.RankingActivity;

public class FindFragment extends BaseFragment implements View.OnClickListener{
    private TextView titleView;

    @Override
    protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find,null,false);
        titleView = (TextView) view.findViewById(R.id.actionBar_title_txt);
        titleView.setText("发现");
        View backBtn = view.findViewById(R.id.actionBar_back);
        // INVISIBLE rather than GONE hides the back button while keeping its space in the action
        // bar layout.
        backBtn.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.rl_city).setOnClickListener(this);
        view.findViewById(R.id.rl_follow).setOnClickListener(this);
        view.findViewById(R.id.rl_near).setOnClickListener(this);
        view.findViewById(R.id.rl_involved).setOnClickListener(this);
        view.findViewById(R.id.rl_reputation_rank).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The following and involved rows both open SameCitysFeeds and differ only in the url
        // extra, which that screen sends as its request url. The nearby row passes "near", so
        // UserNearBysActivity builds a NearbyUsersRequest. Ids without a case do nothing.
        switch (v.getId()){
            case R.id.rl_city:
                SameCityTabActivity.launch(getActivity());
                break;
            case R.id.rl_follow:
                SameCitysFeeds.start(getActivity(),"followings");
                break;
            case R.id.rl_involved:
                SameCitysFeeds.start(getActivity(),"involved");
                break;
            case R.id.rl_near:
                UserNearBysActivity.start(getActivity(),"near");
                break;
            case R.id.rl_reputation_rank:
                RankingActivity.start(getActivity());
                break;
        }
    }
}
