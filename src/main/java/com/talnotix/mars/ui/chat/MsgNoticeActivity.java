/*
 * Shows notice messages from the local message store, sorted by descending ct, in a list with pull
 * refresh and pull load turned off. onInit registers with EventBus, builds the adapter and then
 * starts loader 0, whose cursors are swapped into the adapter. While registered, matching system
 * dialog events set the activity result to OK, and onDestroy unregisters.
 */
package com.talnotix.mars.ui.chat;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.Constants;
import com.talnotix.mars.common.BaseListActivity;
import com.talnotix.mars.db.tables.MessageTable;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.DialogHolder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MsgNoticeActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		OnItemClickListener {

	private MsgNoticeAdapter adapter;
	Map<String, Object> extras;

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// notice messages whose status is 0, 1001 or 1002
		String selection = "mt=1";
		// The parentheses keep mt=1 applied to every status; without them, rows with st=1001 or
		// st=1002 of any mt would also match.
		selection += " AND (";
		selection += "st=0";
		selection += " OR ";
		selection += "st=1001";
		selection += " OR ";
		selection += "st=1002";
		selection += ")";

		String sortOrder = "ct DESC";
		return new CursorLoader(this,
				MessageTable.getInstance().getUri(102, 0), null,
				selection, null, sortOrder);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		AppUtils.noOp(getPageName(), "onLoaderReset()");
		// Passing null drops the adapter's hold on the cursor the loader is resetting.
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	protected void onInit(Bundle bundle) {
		super.onInit(bundle);
		EventBus.getDefault().register(this);

		setCustomActionBar(R.layout.actionbar_layout);
		findViewById(R.id.actionBar_back).setOnClickListener(
				new BackClickListener(this));
		((TextView) findViewById(R.id.actionBar_title_txt)).setText("通知");

		// The adapter must exist before initLoader, since the loader callbacks call it directly.
		extras = new HashMap<String, Object>();
		adapter = new MsgNoticeAdapter(this, this);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering first stops events from reaching an activity being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(DialogHolder event) {
		if (event != null
				&& (event.dialog != null)
				&& (event.dialog.mt == Constants.MESSAGE_TYPE_SYS)
				&& (event.dialog.st == Constants.MESSAGE_SUBTYPE_NORMAL || event.dialog.st == Constants.MESSAGE_SUBTYPE_USERS_FOLLOW || event.dialog.st == Constants.MESSAGE_SUBTYPE_USERS_FOLLOW_RECOMMEND)) {
			// This only sets the result returned to the caller; the activity stays open.
			setResult(Activity.RESULT_OK);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position counts header rows, so one header turns a tap at position 1 into cursor row
		// 0; the range check skips header and footer taps.
		position -= listView.getHeaderViewsCount();
		if (position >= 0 && position < adapter.getCount()) {
			Cursor c = adapter.getCursor();
			c.moveToPosition(position);
		}
	}

}
