/*
 * Second step of the photo picker: it lists the images of one media-store bucket, newest first, in
 * a grid. With a count of 1, the first tap returns that image's path at once. With a larger count,
 * taps toggle paths in selectedPaths up to the limit, and the done menu item returns them. Either
 * way the caller receives a "photos" string array in an OK result, the shape PhotoPickerActivity
 * expects.
 */
package com.talnotix.mars.common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	private PhotoSelectorAdapter adapter;
	private int maxCount = 1;
	private long bucketId;
	private List<String> selectedPaths;
	/**
	 * True only when more than one photo may be chosen; it controls both the tap behaviour and
	 * whether the done item is visible.
	 */
	private boolean multiSelect;

	/**
	 * Linear scan by string equality; package-private, so same-package classes that hold this
	 * activity can query it.
	 */
	boolean isSelected(String path) {
		boolean isSelected = false;
		for (String str : selectedPaths) {
			if (str.equals(path)) {
				isSelected = true;
				break;
			}
		}
		return isSelected;
	}

	private void deselect(String path) {
		// Removes the first equal path. The break right after the removal matters, because
		// continuing a for-each over a list changed inside the loop would throw
		// ConcurrentModificationException.
		for (String str : selectedPaths) {
			if (str.equals(path)) {
				selectedPaths.remove(str);
				break;
			}
		}
	}

	private void finishWithSelection() {
		Intent intent = new Intent();
		// With nothing selected this returns an empty array, which PhotoPickerActivity ignores;
		// this screen still closes.
		intent.putExtra("photos", selectedPaths.toArray(new String[0]));
		setResult(RESULT_OK, intent);
		finish();
	}

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] projection = new String[]{"_id", "bucket_id", "_data"};
		// Limits rows to the bucket passed in; bucketId is 0 when the extra is missing.
		String selection = "bucket_id=" + bucketId;
		return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, "date_added DESC");
	}

	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			maxCount = intent.getIntExtra("count", 1);
			bucketId = intent.getLongExtra("bucket_id", 0);
		}
		if (maxCount < 1) {
			maxCount = 1;
		}
		// A count of 1 means single-select.
		multiSelect = !(maxCount <= 1);
		setTitle("照片");
		adapter = new PhotoSelectorAdapter(this, this);
		selectedPaths = new ArrayList<String>();
		GridView gridView = (GridView) findViewById(R.id.selector_grid_view);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_photo_selector);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.done, menu);
		menu.findItem(R.id.menu_done).setVisible(multiSelect);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= 0 && position < adapter.getCount()) {
			Cursor cursor = adapter.getCursor();
			cursor.moveToPosition(position);
			String path = cursor.getString(cursor.getColumnIndex("_data"));
			if (!multiSelect) {
				// Single-select: the list holds just this path when it is returned.
				selectedPaths.add(path);
				Intent intent = new Intent();
				intent.putExtra("photos", selectedPaths.toArray(new String[0]));
				setResult(RESULT_OK, intent);
				finish();
			}
			else {
				if (!isSelected(path)) {
					// With maxCount 3 and three paths selected, a tap on a fourth unselected image
					// shows the limit toast and adds nothing, while a tap on a selected one
					// removes it.
					if (selectedPaths.size() >= maxCount) {
						AppUtils.showToast(this, "最多只能选择" + maxCount + "张图片");
					}
					else {
						selectedPaths.add(path);
						// Redraws the grid so item views reflect the changed selection.
						adapter.notifyDataSetChanged();
					}
				}
				else {
					deselect(path);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case R.id.menu_done:
				finishWithSelection();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
}
