/*
 * Shows the conversation list, one summary row per thread and newest first, loaded through a
 * CursorLoader and bound by ConversationListAdapter. On creation it registers for EventBus events
 * and moves messages still marked as sending to failed. Once the activity exists it builds the
 * headers, the adapter and the loader. Tapping a row builds the thread's sender, receiver and feed
 * and opens ChatActivity, clearing the unread count. A long press offers to delete the
 * conversation through ConversationDeleteListener.
 */
package com.talnotix.mars.ui.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.api.model.Feed;
import com.talnotix.mars.api.model.FeedDetail;
import com.talnotix.mars.api.model.ThreadData;
import com.talnotix.mars.api.model.User;
import com.talnotix.mars.common.BaseListFragment;
import com.talnotix.mars.db.DBProvider;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.db.tables.SummaryTable;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.DialogHolder;
import com.talnotix.mars.helper.PlaceholderHolder;
import com.talnotix.mars.helper.TextHolder;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;

import de.greenrobot.event.EventBus;

public class ChatListFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private RelativeLayout emptyView = null;
	private ConversationListAdapter chatAdapter;

	private void syncUnsentMessages() {
		// Passes the selection sendms=1 and the value 2. In ChatItemView.setStatus, 1 is the
		// sending indicator and 2 the failed one with its resend tap.
		MessageTable.updateSendStatus(getActivity(), "sendms=1",
				2);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		Uri uri = SummaryTable.getInstance().getUri(3, 0);
		return new CursorLoader(getActivity(), uri, null, "aid=uid",
				null, "timestamp DESC");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		AppUtils.noOp(getFragmentName(), "onLoaderReset()");
		chatAdapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

		// showEmptyView returns the empty view it uses, and that view is kept so the next load can
		// reuse it.
		emptyView = 
		( showEmptyView(data, emptyView,
				getActivity().getResources().getString(R.string.chat_txt)));
		chatAdapter.swapCursor(data);
		showList();
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		ChatListHeaderView chatlistheaderview = new ChatListHeaderView(this,getActivity());
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addHeaderViewWithParams(chatlistheaderview.getRootView(), layoutparams);
		chatAdapter = new ConversationListAdapter(
				this, getActivity());
		listView.addHeaderView(createHeaderSpacer());
		listView.setSelector(android.R.color.transparent);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(chatAdapter);
		// Loader id 0 is shared with the TextHolder handler, which reattaches to this same loader.
		getLoaderManager().initLoader(0, null, this);

		setRefreshing(true);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		EventBus.getDefault().register(this);
		syncUnsentMessages();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Acts only when the posted text equals the second tab title. initLoader with an existing id
	 * reuses that loader rather than starting a new one.
	 */
	public void onEventMainThread(TextHolder textholder) {
		if (textholder != null){
			if(textholder.text.equals(HomeActivity.tabTitles[1]))
				getLoaderManager().initLoader(0, null, this);
		}
	}
	
	public void onEventMainThread(DialogHolder dialogholder) {
		if (dialogholder != null && dialogholder.dialog != null && dialogholder.dialog.mt == Constants.MESSAGE_TYPE_SYS) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// List positions include the header views, so they are subtracted first; with two headers,
		// position 2 is cursor row 0. Header taps give a negative row and are ignored.
		int row = i - listView.getHeaderViewsCount();
		if (row >= 0 && row < chatAdapter.getCount()) {
			Cursor cursor = chatAdapter.getCursor();
			cursor.moveToPosition(row);
			String threadId = cursor.getString(cursor.getColumnIndex("thread"));
			String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			int anonymous = cursor.getInt(cursor.getColumnIndex("anonymous"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			String photo = cursor.getString(cursor.getColumnIndex("photo"));
			int feedId = cursor.getInt(cursor.getColumnIndex("feed_id"));
			ThreadData threadData = new ThreadData();
			threadData.thread = threadId;
			User sender = new User();
			// With anonymous 0 the sender is the logged-in user. With 1 it is this thread's self
			// identity from the avatars table, left empty if no row matches. Any other value also
			// leaves the sender empty.
			if (anonymous == 0){
				sender.avatar = SessionManager.getInstance().getSessionState().getCurrentUser().avatar;
				sender.nickname = SessionManager.getInstance().getSessionState().getCurrentUser().nickname;
				sender.id = SessionManager.getInstance().getSessionState().getCurrentUser().id;
			}else if (anonymous == 1){
				// look up the anonymous identity used by the current user in this thread
				String sql = "select * from message as m, avatars as a where t= ? and (m.s=a.uid or m.r=a.uid) and a.isSelf=1 limit 1";
				Cursor c = DBProvider.getDatabase().rawQuery(sql, new String[] { threadId });
				if(c != null && c.moveToNext()){
					sender.nickname = c.getString(c.getColumnIndex("nickname"));
					sender.avatar = c.getString(c.getColumnIndex("avatar"));
					// Everything after the first two characters of the uid string is parsed as the
					// numeric id.
					sender.id = Integer.parseInt(c.getString(c.getColumnIndex("uid")).substring(2));
					}
				if (c != null)
					c.close();
				
			}
			
			threadData.sender = sender;
			User receiver = new User();
			receiver.id = Integer.parseInt(uid.substring(2));
			receiver.avatar = avatar;
			receiver.nickname = nickname;
			threadData.receiver = receiver;
			// The feed and its owner are rebuilt from the summary row's own columns, not fetched.
			Feed feeds = new Feed();
			feeds.id = feedId;
			feeds.photo = photo;
			feeds.content = content;
			threadData.feeds = feeds;
			FeedDetail feedDetail = new FeedDetail();
			feedDetail.id =feedId;
			User feedUser = new User();
			feedUser.anonymous = anonymous;
			feedUser.avatar = avatar;
			feedUser.nickname = nickname;
			feedDetail.user = feedUser;
			ChatActivity.startChat(getActivity(),"TabChatFragment",feedDetail,threadData);
			// The unread count is cleared and the event posted only when the count is positive.
			if (cursor.getInt(cursor.getColumnIndex("unread")) > 0){
				SummaryTable.updateUnread(getActivity(), threadId, 0);
				EventBus.getDefault().post(new PlaceholderHolder());
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int i, long l) {
		int row = i - listView.getHeaderViewsCount();
		
		if (row >= 0 && row < chatAdapter.getCount()) {

			Cursor cursor = chatAdapter.getCursor();
			cursor.moveToPosition(row);
			
			String threadId = cursor.getString(cursor.getColumnIndex("thread"));
			String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			int unread = cursor.getInt(cursor.getColumnIndex("unread"));
			CharSequence items[] = { "\u5220\u9664" };
			Dialog dialog = (new AlertDialog.Builder(getActivity())).setCancelable(true).setItems(items, new ConversationDeleteListener(this, unread, threadId)).setTitle(nickname).create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			
		}
		return true;
	}

}
