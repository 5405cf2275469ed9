/*
 * Searches users by a typed keyword and lists the results. onInit builds the search header, the
 * list and the request but sends nothing; each search key press stores the trimmed text and
 * reloads from offset 0. UserSearchResultCallback and UserSearchErrorCallback handle each reply,
 * and tapping a result opens that user's center.
 */
package com.talnotix.mars.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.api.model.UserSearchRequest;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.ui.user.UserCenterActivity;
import com.talnotix.mars.ui.widget.GenericListAdapter;

public class UserSearchActivity extends BaseListActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    GenericListAdapter<UserProfile> searchAdapter;
    UserSearchRequest searchRequest;
    private EditText searchEdit;
    private TextView backText;
    View headerView;
    /**
     * Set only by onEditorAction. setRefreshing sends it as q, so later pages repeat the last
     * keyword searched.
     */
    private String keyword;



    public static void start(Context context) {
        Intent intent = new Intent(context, UserSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        View searchHeader = View.inflate(this,R.layout.search_edit,null);
        searchEdit = (EditText)searchHeader.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(this);
        backText = (TextView)searchHeader.findViewById(R.id.tv_back);
        backText.setOnClickListener(this);
        // The address row of the search header layout is hidden on this screen.
        searchHeader.findViewById(R.id.ll_now_address).setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addHeaderViewWithParams(searchHeader,lp);

        listView.setSelector(android.R.color.transparent);
        listView.addFooterView(createHeaderSpacer(), null, false);
        listView.setOnItemClickListener(this);
        searchAdapter = new UserSearchAdapter(this, self());
        listView.setAdapter(searchAdapter);

        searchRequest = new UserSearchRequest();
    }

    /**
     * refresh restarts paging at offset 0; otherwise the request keeps its current offset.
     */
    @Override
    protected void setRefreshing(boolean refresh) {
        if (refresh) {
            searchRequest.setOffset(0);
        }
        searchRequest.setQ(keyword);
      searchRequest.get(this,new UserSearchResultCallback (this, refresh),new UserSearchErrorCallback(this),getPageName());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action starts a query. Whitespace is trimmed, so "  ab "
        // searches for "ab", and blank input still sends an empty q.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            keyword = v.getText().toString().trim();
            setRefreshing(true);
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        Object obj = adapter.getItem(position);
        // Footer rows carry no UserProfile item and are skipped.
        if (obj instanceof UserProfile) {
            UserProfile user = (UserProfile) obj;
            UserCenterActivity.start(this, user.id);
        }
    }
}
