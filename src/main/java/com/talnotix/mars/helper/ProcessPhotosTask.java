/*
 * AsyncTask that runs PhotoPicker.processPhotos on a worker thread, between the picker showing and
 * hiding its loading indicator on the main thread. The task's own list is filled with thumbnails
 * during the background step and handed to the callback together with the result paths in
 * onPostExecute.
 */
package com.talnotix.mars.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

class ProcessPhotosTask extends AsyncTask<Void, Void, List<String>> {
	final PhotoPicker owner;
	private List<String> photoPaths;
	private List<Bitmap> bitmaps;
	
	public ProcessPhotosTask(PhotoPicker owner, List<String> paths) {
		super();
		this.owner = owner;
		photoPaths = paths;
		bitmaps = new ArrayList<Bitmap>();
	}
	
	@Override
	protected List<String> doInBackground(Void... params) {
		return owner.processPhotos(photoPaths, bitmaps);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.notifyStart();
	}
	
	@Override
	protected void onPostExecute(List<String> result) {
		super.onPostExecute(result);
		owner.notifyEnd();
		// The callback is skipped when no paths come back or no callback is set; pickType is read
		// at delivery time.
		if (result != null && result.size() > 0) {
			if (owner.callback != null) {
				owner.callback.onPhotosPicked(owner, result, bitmaps, owner.pickType);
			}
		}
	}
}
