/*
 * Lists blocked users page by page. Setup adds a spacer header, a no-data header, a footer spacer
 * and BlockAdapter, then calls setRefreshing(true) to load the first page. Every load reuses one
 * BlockUserRequest whose offset carries the paging. A refresh resets that offset to 0, and
 * BlockLoadCallback stores the offset the server returns. BlockRetryCallback only ends the loading
 * state on error. Tapping a user row opens that user's center page.
 */
package com.talnotix.mars.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.BlockUserRequest;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.ui.user.UserCenterActivity;
import com.talnotix.mars.ui.widget.GenericListAdapter;

public class BlockActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static void start(Context context){
        context.startActivity(new Intent(context, BlockActivity.class));
    }

    /**
     * Package-private so BlockLoadCallback can clear and append items on it.
     */
    GenericListAdapter<UserProfile> adapter;
    /**
     * Kept for the life of the screen, so the offset stored by BlockLoadCallback is used by the
     * next page request.
     */
    BlockUserRequest blockRequest;
    /**
     * Lives inside the no-data header row, and BlockLoadCallback toggles its visibility after each
     * load.
     */
    TextView emptyView;
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionBar_title_txt)).setText("黑名单");

        View spaceView = new View(this);
        // The height of 40 is in raw pixels, not dp, because AbsListView.LayoutParams takes pixel
        // sizes.
        spaceView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40));
        spaceView.setBackgroundColor(getResources().getColor(R.color.background));
        listView.addHeaderView(spaceView);

        View noDataView = View.inflate(this, R.layout.text_no_data, null);
        emptyView = (TextView) noDataView.findViewById(R.id.tv_no_block);
        addHeaderView(noDataView);
        listView.setSelector(android.R.color.transparent);
        listView.addFooterView(createHeaderSpacer(), null, false);
        listView.setOnItemClickListener(this);
        adapter = new BlockAdapter(this, self());
        listView.setAdapter(adapter);
        blockRequest = new BlockUserRequest();
        hideList();
        setRefreshing(true);
    }

    @Override
    protected void setRefreshing(boolean refresh) {
        if (refresh){
            // Only a refresh restarts at offset 0. A load-more call keeps the offset from the last
            // response, so the next page follows on.
            blockRequest.setOffset(0);
        }
        blockRequest.get(this, new BlockLoadCallback(this, refresh), new BlockRetryCallback(this), getPageName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBar_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header rows too, so the item is fetched through the list's own
        // adapter and checked by type. Spacer and header rows are not a UserProfile and are
        // ignored.
        Object o = parent.getAdapter().getItem(position);
        if (o instanceof UserProfile){
            UserCenterActivity.start(this, ((UserProfile)o).id);
        }
    }
}
