/*
 * Lists users for one of three sources picked by the "from" extra: "near", "guanzhu" or "fensi".
 * onInit sets the title and creates only that source's request object. setRefreshing then takes
 * the same branch to send it with that source's own success and error callbacks, so the other two
 * request fields stay null. A header row opens UserSearchActivity, and tapping a user opens their
 * user center.
 */
package com.talnotix.mars.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.FansRequest;
import com.talnotix.mars.api.model.FollowingsRequest;
import com.talnotix.mars.api.model.NearbyUsersRequest;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.ui.user.UserCenterActivity;
import com.talnotix.mars.ui.widget.GenericListAdapter;

public class UserNearBysActivity extends BaseListActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * A single adapter, built as UserNearByAdapter, serves every source.
     */
    GenericListAdapter<UserProfile> nearbyAdapter;
    NearbyUsersRequest nearbyRequest;
    FollowingsRequest followingsRequest;
    FansRequest fansRequest;
    private String source;
    private TextView titleView;
    /**
     * from must be "near", "guanzhu" or "fensi" for any request to be sent.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, UserNearBysActivity.class);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.actionBar_title_txt);
        titleView.setText("附近的人");
        View menuBtn =  findViewById(R.id.actionBar_menu);
        menuBtn.setOnClickListener(this);
        // The header's search row is wired to this activity's onClick, which opens
        // UserSearchActivity.
        View headerView = View.inflate(this,R.layout.search_btn,null);
        headerView.findViewById(R.id.ll_search).setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addHeaderViewWithParams(headerView,lp);
        Intent intent = getIntent();
        if (intent != null){
            source = intent.getStringExtra("from");
        }

        // An unknown source keeps the default title, gets no request object and sends no request.
        if(source.equals("guanzhu")){
            titleView.setText("我关注的人");
        }else if(source.equals("near")){
            // keeps the default title
        }else if(source.equals("fensi")){
            titleView.setText("我的粉丝");
        }
        listView.setSelector(android.R.color.transparent);
        listView.addFooterView(createHeaderSpacer(), null, false);
        listView.setOnItemClickListener(this);
        nearbyAdapter = new UserNearByAdapter(this, self());
        listView.setAdapter(nearbyAdapter);
        // Exactly one request object is created here, and it must match the branch that
        // setRefreshing takes for the same source.
        if(source.equals("near")){
            nearbyRequest = new NearbyUsersRequest();
        }else if (source.equals("guanzhu")){
            followingsRequest = new FollowingsRequest();
        }else if (source.equals("fensi")){
            fansRequest = new FansRequest();
        }

        hideList();
        // Nothing is sent before this call; it sends the first page request at offset 0.
        setRefreshing(true);
    }
    @Override
    protected void setRefreshing(boolean refresh) {
        // In every branch, refresh resets the offset to 0 and later calls page on. Each source has its
        // own pair of success and error callbacks.
        if(source.equals("near")){
            if (refresh) {
                nearbyRequest.setOffset(0);
            }
            nearbyRequest.get(this, new NearbyUsersCallback(this, refresh), new NearbyUsersErrorCallback(this),getPageName());
        }else if (source.equals("guanzhu")){
            if (refresh) {
                followingsRequest.setOffset(0);
            }
            // User id 0 is written before each followings request, and likewise before each fans
            // request, replacing any value set earlier.
            followingsRequest.setUserId(0);
            followingsRequest.get(this,  new  FollowingsCallback (this, refresh),new FollowingsErrorCallback(this),getPageName());
        }else if (source.equals("fensi")){
            if (refresh) {
                fansRequest.setOffset(0);
            }
            fansRequest.setUserId(0);
            fansRequest.get(this,  new  FansCallback (this, refresh),new FansErrorCallback(this),getPageName());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBar_back:
                finish();
                break;
            case R.id.ll_search:
                UserSearchActivity.start(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        Object obj = adapter.getItem(position);
        if (obj instanceof UserProfile) {
            UserProfile user = (UserProfile) obj;
            UserCenterActivity.start(this, user.id);

        }
    }
}
