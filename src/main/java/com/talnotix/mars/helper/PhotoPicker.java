/*
 * Lets an activity or fragment get photos from the gallery through PhotoPickerActivity or from the
 * camera, optionally crop a single photo in CropImageUI, and receive processed copies through
 * PhotoPickCallback. The host starts a pick and must then forward its onActivityResult here.
 * Results chain from capture or pick, through crop, to a ProcessPhotosTask that calls
 * processPhotos off the main thread and then the callback. The host is held only weakly, so once
 * it is gone, starting screens and showing loading do nothing and getContext returns null.
 */
package com.talnotix.mars.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.common.BaseFragment;
import com.talnotix.mars.common.PhotoPickerActivity;
import com.talnotix.mars.ui.widget.crop.CropImageUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoPicker {
	private static final int REQUEST_PICK_PHOTO = 55551;
	private static final int REQUEST_PICK_PHOTOS = 55552;
	private static final int REQUEST_TAKE_PHOTO = 55550;
	private static final int REQUEST_CROP_PHOTO = 55553;
	
	int pickType = 0; // 0:local, 1:taken
	
	/**
	 * Thumbnail size for collected bitmaps; defaults to 50 by 50 dip, converted to pixels.
	 */
	private Size targetSize;
	private String saveDir;
	private int maxCount;
	PhotoPickCallback callback;
	/**
	 * Path the crop screen is told to write to; each buildCropIntent call sets a new one.
	 */
	private String outputPath;
	private boolean cropEnabled;
	private boolean collectBitmaps;
	private WeakReference<BaseFragment> fragmentRef;
	private WeakReference<BaseActivity> activityRef;
	/**
	 * The camera's output file, or the single picked photo sent to crop; BitmapSaveThread also
	 * reads it.
	 */
	String currentPhotoPath;
	
	public PhotoPicker(BaseActivity activity) {
		bindSources(activity, null);
	}
	
	public PhotoPicker(BaseFragment fragment) {
		bindSources(null, fragment);
	}
	
	public void setSaveDir(String path) {
		saveDir = path;
	}
	
	/**
	 * Changes the existing Size object in place rather than replacing it.
	 */
	public void setTargetSize(int width, int height) {
		targetSize.width = width;
		targetSize.height = height;
	}
	
	public void setCropEnabled(boolean enabled) {
		cropEnabled = enabled;
	}
	
	public void setCollectBitmaps(boolean collectBitmaps) {
		this.collectBitmaps = collectBitmaps;
	}
	
	/**
	 * Nine photos when multi-select is on, otherwise one; a maxCount above 1 makes pickPhoto use
	 * the multi-pick request.
	 */
	public void setMultiSelect(boolean selectable) {
		maxCount = selectable ? 9 : 1;
	}
	
	public void setCallback(PhotoPickCallback callback) {
		this.callback = callback;
	}
	
	public void pickPhoto() {
		pickType = 0;
		if (maxCount > 1) {
			Intent intent = new Intent(getContext(), PhotoPickerActivity.class);
			intent.putExtra("count", maxCount);
			startForResult(intent, REQUEST_PICK_PHOTOS);
		} else {
			Intent intent = new Intent(getContext(), PhotoPickerActivity.class);
			startForResult(intent, REQUEST_PICK_PHOTO);
		}
	}
	
	/**
	 * Does nothing when no app handles ACTION_IMAGE_CAPTURE; otherwise points the camera at a
	 * fresh file path and marks the pick as taken.
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getContext().getPackageManager()) != null) {
			File file = null;
			currentPhotoPath = newOutputPath();
			file = new File(currentPhotoPath);
			
			pickType = 1;
			if (file != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startForResult(intent, REQUEST_TAKE_PHOTO);
			}
		}
	}
	
	/**
	 * Ignores any result other than RESULT_OK and any request code not issued here, so a host can
	 * pass every result through.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode == REQUEST_TAKE_PHOTO) {
				// A screen-sized copy is saved to the photo directory while cropping or processing
				// runs in parallel.
				new BitmapSaveThread(this).start();
				if (cropEnabled) {
					Intent cropIntent = buildCropIntent(currentPhotoPath);
					startForResult(cropIntent, REQUEST_CROP_PHOTO);
				} else {
					ProcessPhotosTask task = new ProcessPhotosTask(this, Arrays.asList(new String[]{ currentPhotoPath }));
					task.execute();
				}
			} else if (requestCode == REQUEST_PICK_PHOTO) {
				if (intent != null) {
					// The picker returns paths in the "photos" extra; when cropping, only the
					// first path is used.
					String[] paths = intent.getStringArrayExtra("photos");
					if (cropEnabled) {
						currentPhotoPath = paths[0];
						Intent cropIntent = buildCropIntent(currentPhotoPath);
						startForResult(cropIntent, REQUEST_CROP_PHOTO);
					} else {
						ProcessPhotosTask task = new ProcessPhotosTask(this, Arrays.asList(paths));
						task.execute();
					}
				}
			} else if(requestCode == REQUEST_PICK_PHOTOS) {
				if (intent != null) {
					String[] paths = intent.getStringArrayExtra("photos");
					ProcessPhotosTask task = new ProcessPhotosTask(this, Arrays.asList(paths));
					task.execute();
				}
			} else if (requestCode == REQUEST_CROP_PHOTO) {
				// Uses the cropped file when it exists and is non-empty; otherwise falls back to
				// the uncropped currentPhotoPath.
				File file = new File(outputPath);
				if (file.exists() && file.length() > 0) {
					ProcessPhotosTask task = new ProcessPhotosTask(this, Arrays.asList(new String[]{ outputPath }));
					task.execute();
				} else {
					ProcessPhotosTask task = new ProcessPhotosTask(this, Arrays.asList(new String[]{ currentPhotoPath }));
					task.execute();
				}
			}
		}
	}
	
	private Intent buildCropIntent(String picPath) {
		outputPath = newOutputPath();
		Intent cropIntent = new Intent(getContext(), CropImageUI.class);
		cropIntent.putExtra("path", picPath);
		cropIntent.putExtra("outputPath", outputPath);
		return cropIntent;
	}
	
	/**
	 * Runs on the task's worker thread. For each source, the decode size is capped at 1024 wide or
	 * 10240 high, keeping the aspect ratio by whichever limit is tighter and using integer
	 * division: 2048x1536 becomes 1024x768, and 800x20480 becomes 400x10240. Each decoded bitmap
	 * is re-encoded to a new file and then recycled. When collecting, one bitmap is added per
	 * path, possibly null, so the two lists stay index-aligned.
	 */
	List<String> processPhotos(List<String> srcPaths, List<Bitmap> performBitmaps) {
		List<String> paths = new ArrayList<String>();
		String destPath;
		Size imageSize;
		Bitmap localBitmap;
		for (String srcPath : srcPaths) {
			imageSize = ImageUtils.readImageSize(srcPath);
			if (imageSize.width > 1024 || imageSize.height > 10240) {
				if ((imageSize.width / 1024f) >= (imageSize.height / 10240f)) {
					imageSize.height = imageSize.height * 1024 / imageSize.width;
					imageSize.width = 1024;
				} else {
					imageSize.width = imageSize.width * 10240 / imageSize.height;
					imageSize.height = 10240;
				}
			}
			
			localBitmap = ImageUtils.decodeFileSized(srcPath, imageSize.width, imageSize.height);
			// If decoding or saving fails, the source path is passed on unchanged; otherwise the path
			// of the re-encoded copy is used.
			destPath = srcPath;
			
			if (localBitmap != null) {
				String savedPath = newOutputPath();
				if (saveBitmap(localBitmap, savedPath)) {
					destPath = savedPath;
				}
				localBitmap.recycle();
				localBitmap = null;
			}
			
			paths.add(destPath);
			
			if (collectBitmaps && performBitmaps != null) {
				performBitmaps.add(loadScaledBitmap(destPath));
			}
		}

		return paths;
	}
	
	
	
	/**
	 * The activity is tried first; if neither reference is live, the request is dropped.
	 */
	private void startForResult(Intent intent, int requestCode) {
		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().startActivityForResult(intent, requestCode);
		} else if (fragmentRef != null && fragmentRef.get() != null) {
			fragmentRef.get().startActivityForResult(intent, requestCode);
		}
	}
	
	/**
	 * Sets the defaults: one photo, no crop, no thumbnails, and the default save location.
	 */
	private void bindSources(BaseActivity activity, BaseFragment fragment) {
		if (activity != null) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}
		if (fragment != null) {
			fragmentRef = new WeakReference<BaseFragment>(fragment);
		}
		
		targetSize = new Size(AppUtils.dipToPx(50), AppUtils.dipToPx(50));
		setMultiSelect(false);
		setCropEnabled(false);
		setCollectBitmaps(false);
		this.setSaveDir(null);
	}
	
	/**
	 * Writes a JPEG at quality 70; returns true once the output stream opens.
	 */
	private boolean saveBitmap(Bitmap bitmap, String path) {
		FileOutputStream out = null;
		boolean success = false;

		try {
			out = new FileOutputStream(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		if (out != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            success = true;
		}
		
		return success;
	}
	
	/**
	 * A null or empty directory falls back to StoragePaths.newFilePath; otherwise a new jpg name
	 * is appended under the directory.
	 */
	private String buildFilePath(String path) {
		String filePath;
		if (!TextUtils.isEmpty(path)) {
			filePath = path + "/" + StoragePaths.newFileName(getContext(), "jpg");
		} else {
			filePath = StoragePaths.newFilePath(getContext(), "jpg");
		}
		return filePath;
	}
	
	private String newOutputPath() {
		return buildFilePath(saveDir);
	}
	
	/**
	 * Shows the activity's loading view or the fragment's HUD; ProcessPhotosTask calls this and
	 * notifyEnd around its work.
	 */
	final void notifyStart() {
		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().showLoading();
		} else if (fragmentRef != null && fragmentRef.get() != null) {
			fragmentRef.get().showHud();
		}
	}
	
	final void notifyEnd() {
		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().hideLoading();
		} else if (fragmentRef != null && fragmentRef.get() != null) {
			fragmentRef.get().hideHud();
		}
	}
	
	/**
	 * Returns null when the host is gone. For a fragment, it returns the fragment's current
	 * activity, which is null while the fragment is detached.
	 */
	final Context getContext() {
		Context context = null;
		if (activityRef != null && activityRef.get() != null) {
			context = activityRef.get();
		} else if (fragmentRef != null && fragmentRef.get() != null) {
			context = fragmentRef.get().getActivity();
		}
		return context;
	}
	
	private Bitmap loadScaledBitmap(String path) {
		return scaleBitmap(path);
	}
	
	/**
	 * Returns null without decoding when the path is empty or the target width or height is not
	 * positive.
	 */
	private Bitmap scaleBitmap(String path) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(path) && targetSize.width > 0 && targetSize.height > 0) {
			bitmap = ImageUtils.decodeFileSized(path, targetSize.width, targetSize.height);
		}
		
		return bitmap;
	}
	
}
