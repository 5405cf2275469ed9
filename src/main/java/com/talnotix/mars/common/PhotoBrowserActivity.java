/*
 * Full-screen pager that shows a list of photo paths from a given start index, taken from the
 * extras that start and startWithOptions put in the launching Intent. onInit rewrites each path
 * with the "ml" format suffix, builds the edit-bar popup and hands the list to a
 * PhotoPagerAdapter, with page changes reported to a PageChangeListener. The activity is also the
 * adapter's click, long-click and image-ready listener. A long press offers to save the shown
 * bitmap, and the edit bar's delete button returns the current index as an OK result.
 */
package com.talnotix.mars.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.UrlUtils;
import com.talnotix.mars.helper.VibrationHelper;
import com.talnotix.mars.ui.widget.ImageReadyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器
 */
public class PhotoBrowserActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, ImageReadyListener {
	/**
	 * Static, so every instance shares them and other classes can read them without a reference;
	 * each onInit overwrites them with the current display size.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static String extraPhotos = "photos";
	public static String extraIndex = "index";
	public static String extraEdit = "isEdit";
	/**
	 * Same key as extraIndex: the launch index and the returned index travel under one name, in
	 * opposite directions.
	 */
	public static String extraResultIndex = "index";
	int currentIndex = 0;// 当前显示的图片索引
	List<String> photoPaths = null;
	boolean editMode;
	private ViewPager viewPager;
	String lastPagePath;
	TextView pageIndicator;
	/**
	 * 照片编辑栏
	 */
	PopupWindow editPopup;
	/**
	 * Loading-indicator views; onImageReady hides them and empties the list, and
	 * onImageReadyAnimated shows them again when there is no animation.
	 */
	List<LinearLayout> progressViews;

	/**
	 * 显示保存图片对话框
	 */
	private void showSaveDialog(Context context, final Bitmap bitmap) {
		// Offers a single "save" item; the tap goes to SaveImageClickListener with the bitmap
		// captured here.
		CharSequence[] values = {context.getString(R.string.save)};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		Dialog dialog = builder.setCancelable(true).setTitle(context.getString(R.string.tips)).setItems(values, new SaveImageClickListener(this, context, bitmap)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public static void start(Context context, ArrayList<String> photos) {
		// Opens at the first photo, without edit mode.
		startWithOptions(context, photos, 0, false);
	}

	public static void startWithOptions(Context context, ArrayList<String> photos, int index, boolean editMode) {
		Intent intent = new Intent(context, PhotoBrowserActivity.class);
		intent.putStringArrayListExtra(extraPhotos, photos);
		intent.putExtra(extraIndex, index);
		intent.putExtra(extraEdit, editMode);
		context.startActivity(intent);
	}

	private void initEditPopup() {

		View contentView = View.inflate(this, R.layout.photo_edit_pop, null);
		contentView.findViewById(R.id.image_back).setOnClickListener(this);
		contentView.findViewById(R.id.image_delete).setOnClickListener(this);
		pageIndicator = (TextView) contentView.findViewById(R.id.tv_showpage);
		// The ints add before the string joins: currentIndex 2 with 5 photos gives 2 + 1 = 3, then
		// "3/5". This reads photoPaths, so it runs after the intent is read.
		pageIndicator.setText(currentIndex + 1 + "/" + photoPaths.size());
		// The bar is 48dp high, as its layout says; inflated without a parent it would fill the screen.
		editPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dipToPx(this, 48));
		editPopup.setFocusable(true);

		editPopup.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		editPopup.setBackgroundDrawable(new BitmapDrawable());

		editPopup.setAnimationStyle(R.style.PopupAnimation);

	}

	@Override
	public void onImageReady(ImageView image) {
		for (LinearLayout view : progressViews) {
			view.setVisibility(View.GONE);
		}

		progressViews.clear();
	}

	@Override
	public void onImageReadyAnimated(ImageView image, boolean hasAnimation) {
		if (!hasAnimation) {
			for (LinearLayout view : progressViews) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setFullScreen();
		getActionBar().hide();
		progressViews = new ArrayList<LinearLayout>();
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		Intent intent = getIntent();
		if (intent != null) {
			editMode = intent.getBooleanExtra(extraEdit, false);
			currentIndex = intent.getIntExtra(extraIndex, 0);
			photoPaths = intent.getStringArrayListExtra(extraPhotos);
			List<String> paths = new ArrayList<String>();

			// Rewrites the Intent's own list in place, so photoPaths keeps its identity and the
			// adapter receives the suffixed URLs.
			for (int i = 0; i < photoPaths.size(); i++) {
				String url = UrlUtils.appendFormatSuffix(photoPaths.get(i), "ml");
				paths.add(url);
			}

			photoPaths.clear();
			photoPaths.addAll(paths);
		}
		initEditPopup();
		viewPager = (ViewPager) findViewById(R.id.photo_browser_viewpager);
		viewPager.setAdapter(new PhotoPagerAdapter(this, this, photoPaths));
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		// Jumps to the requested start page once the adapter is attached.
		viewPager.setCurrentItem(currentIndex);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_photo_browser);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.image_back: {
				editPopup.dismiss();
				// Back finishes without setting a result, so the caller gets the default canceled
				// result.
				editPopup = null;
				finish();
				break;
			}
			case R.id.image_delete: {
				Intent intent = new Intent();
				// Reports the index held at tap time as an OK result; this activity does not
				// remove the photo itself.
				intent.putExtra(extraResultIndex, currentIndex);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			default: {
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Vibrates briefly, then treats the long-pressed view as an ImageView holding a
		// BitmapDrawable; returning true consumes the press so no click follows.
		VibrationHelper.vibrate(this, 30L);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
		showSaveDialog(this, bitmap);
		return true;
	}
}
