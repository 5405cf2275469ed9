/*
 * Background thread that decodes the photo at the picker's currentPhotoPath, sampled down toward
 * the screen size, and saves it as a new JPEG in the photo directory with a media-scan broadcast.
 * It reads the path when run starts, not when the thread is created.
 */
package com.talnotix.mars.helper;

import android.graphics.Bitmap;

class BitmapSaveThread extends Thread {
	final PhotoPicker picker;
	
	BitmapSaveThread(PhotoPicker photoPicker) {
		picker = photoPicker;
	}
	
	@Override
	public void run() {
		super.run();
		final Bitmap bitmap = ImageUtils.decodeSampledFile(picker.currentPhotoPath, 
				(float) AppUtils.getScreenSize().width, (float) AppUtils.getScreenSize().height);
		AppUtils.saveJpegAndScan(picker.getContext(), bitmap, StoragePaths.getPhotoDir(picker.getContext()) + 
				"/" + StoragePaths.newFileName(picker.getContext(), "jpg"));
	}
}
