/*
 * First step of a two-step photo picker: it queries the media store for image albums, one row per
 * bucket, and shows them in a grid. Tapping an album opens PhotoSelectorActivity for that bucket
 * with request code 1 and passes on the allowed count. A non-empty "photos" array coming back is
 * passed straight on to this activity's own caller.
 */
package com.talnotix.mars.common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talnotix.mars.R;

public class PhotoPickerActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
	private PhotoPickerAdapter adapter;
	/**
	 * Most photos the selector may return; clamped to at least 1 and kept across state restore.
	 */
	private int maxCount = 1;

	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] projection = new String[]{"bucket_id", "bucket_display_name", "_data", "_id"};
		// 按相册分组查询
		String selection = "1) GROUP BY 1,(2";
		return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, "date_added DESC");
	}

	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the cursor so the adapter stops reading it once the loader releases it.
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
		}
		// A missing, zero or negative count becomes 1.
		if (maxCount < 1) {
			maxCount = 1;
		}
		setTitle("照片");
		adapter = new PhotoPickerAdapter(this, this);
		GridView gridView = (GridView) findViewById(R.id.picker_grid_view);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		// Loader id 0; results arrive in onLoadFinished and are swapped into the adapter.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void setLayout() {
		super.setContentView(R.layout.activity_photo_picker);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the selector launched from onItemClick uses code 1; a canceled or empty result
		// leaves this screen open for another album.
		if (resultCode == RESULT_OK && requestCode == 1) {
			String[] photos = data.getStringArrayExtra("photos");
			if (photos != null && photos.length > 0) {
				Intent intent = new Intent();
				intent.putExtra("photos", photos);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Bounds check before moving the adapter's cursor to the tapped row.
		if (position >= 0 && position < adapter.getCount()) {
			Cursor cursor = adapter.getCursor();
			cursor.moveToPosition(position);
			long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
			Intent intent = new Intent(this, PhotoSelectorActivity.class);
			intent.putExtra("bucket_id", bucketId);
			intent.putExtra("count", maxCount);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the count saved below; this runs after onCreate, so it overrides the value
		// onInit read from the Intent.
		maxCount = savedInstanceState.getInt("count");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("count", maxCount);
	}
}
