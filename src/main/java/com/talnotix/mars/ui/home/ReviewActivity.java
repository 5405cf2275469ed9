/*
 * Shows comment-related system messages from MessageTable, newest first, in a list that a
 * CursorLoader feeds through CommentAdapter. onInit builds the adapter, the shared feedCache and
 * the list before it starts loader 0. onLoadFinished swaps in each new cursor and shows an empty
 * view when there are no rows. A tap opens the message's post in PostActivity, and a long press
 * offers a one-item dialog whose choice deletes the rows for that message's u value.
 */
package com.talnotix.mars.ui.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.MessageItem;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.DialogHolder;
import com.talnotix.mars.ui.near.PostActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ReviewActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener , AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener  {
    private CommentAdapter adapter;
    private RelativeLayout emptyLayout = null;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, ReviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection becomes "mt=? AND (st=1005 OR st=1006)", with "1" bound to mt, and rows
        // are sorted by ct descending.
        String where ="mt=?";
        where += " AND (";                        // (
        where += "st=1005";                       //     st=1005
        where += " OR ";                          //     OR
        where += "st=1006";                       //     st=1006
        where += ")";                             // )
        Uri uri = MessageTable.getInstance().getUri(102, 0);

        // A null projection returns all columns, which includes the u and m columns that the
        // adapter reads.
        return new android.support.v4.content.CursorLoader(this, uri, null, where, new String[]{"1"},"ct DESC");
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        AppUtils.noOp(getPageName(),"onLoaderReset()");
        // Releasing the cursor here stops the adapter from using a cursor the loader is about to
        // close.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
        // The empty view is updated before the swap, with review_txt as its text, and the returned
        // layout is kept for reuse on later calls.
        emptyLayout=showEmptyView(cursor, emptyLayout, self().getResources().getString(R.string.review_txt));
        adapter.swapCursor(cursor);
    }
    /**
     * Holds parsed messages keyed by the u column. onItemClick, onItemLongClick and
     * CommentAdapter.bindView all read and fill it.
     */
    Map<String, Object> feedCache;
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.actionBar_title_txt)).setText(getString(R.string.comment_msg));

        EventBus.getDefault().register(this);
        // feedCache must exist before the adapter binds any row, because bindView reads it.
        feedCache = new HashMap<>();
        adapter = new CommentAdapter(this,this);
        // The header spacer shifts list positions by one, and onItemClick and onItemLongClick
        // subtract that offset.
        listView.addHeaderView(createHeaderSpacer());
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(adapter);
        // Loader id 0 routes its callbacks to onCreateLoader, onLoadFinished and onLoaderReset in
        // this class.
        getSupportLoaderManager().initLoader(0,null,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets RESULT_OK only for mt 1 messages with st 1005 or 1006, the same kinds this list
     * shows.
     */
    public void onEventMainThread(DialogHolder dialogHolder)
    {
        if(dialogHolder!=null&&dialogHolder.dialog!=null&&dialogHolder.dialog.mt==Constants.MESSAGE_TYPE_SYS)
        {
            if(dialogHolder.dialog.st==Constants.MESSAGE_SUBTYPE_FEEDS_COMMENT||dialogHolder.dialog.st==Constants.MESSAGE_SUBTYPE_FEEDS_ATED){
                setResult(RESULT_OK);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by the header count. For example, with one header, position 3 is
        // cursor row 2, and position 0, the spacer, returns early.
        int newPos = position - listView.getHeaderViewsCount();
        if(newPos < 0 || newPos >= adapter.getCount())
            return;

        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(newPos);
        String oid  = cursor.getString(cursor.getColumnIndex("u"));
        String json = cursor.getString(cursor.getColumnIndex("m"));
        MessageItem item;
        if (feedCache.containsKey(oid)&&!(feedCache.get(oid) instanceof MessageItem)) {
            item = (MessageItem) feedCache.get(oid);
        } else {
            item = (new Gson()).fromJson(json, MessageItem.class);
            feedCache.put(oid, item);
        }
        // A row whose JSON parses to null, or that has no user, opens nothing.
        if(item == null || item.user == null) return;
        PostActivity.launch(this, item.feed_id, item.user.id, item.user.nickname);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int newPos = position - listView.getHeaderViewsCount();
        if(newPos < 0 || newPos >= adapter.getCount())
            return true;

        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(newPos);
        String oid  = cursor.getString(cursor.getColumnIndex("u"));
        String json = cursor.getString(cursor.getColumnIndex("m"));
        MessageItem item;
        if (feedCache.containsKey(oid)&&!(feedCache.get(oid) instanceof MessageItem)) {
            item = (MessageItem) feedCache.get(oid);
        } else {
            item = (new Gson()).fromJson(json, MessageItem.class);
            feedCache.put(oid, item);
        }

        String[] items = new String[]{"删除"};
        // The dialog title is the user's nickname, or no title when the item or its user is
        // missing. The oid passed to DeleteCommentListener decides which rows are deleted.
        Dialog dialog = new AlertDialog.Builder(self())
                .setCancelable(true)
                .setItems(items, new DeleteCommentListener(this, oid))
                .setTitle(item == null || item.user == null ? null : item.user.nickname)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return true;
    }
}
