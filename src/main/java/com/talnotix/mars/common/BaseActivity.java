/*
 * Base for the app's activities, driving a fixed creation sequence that subclasses hook into.
 * onCreate sets the content through the overridable setLayout, calls onPreInit, then initWindow
 * paints the background, overlays a full-screen LoadingView, locks portrait and creates the
 * PhotoPicker. Only when the application-level check passes does onCreate call onInit. The same
 * PhotoPicker receives every activity result and reports picked photos back through
 * onPhotosPicked, which subclasses override. It also provides double-back-to-exit timing, tap
 * debouncing, logout and the camera-or-gallery action sheet.
 */
package com.talnotix.mars.common;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.talnotix.mars.MarsApplication;
import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.PhotoPickCallback;
import com.talnotix.mars.helper.PhotoPicker;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.login.LauncherActivity;
import com.talnotix.mars.ui.widget.ActionSheetBuilder;
import com.talnotix.mars.ui.widget.LoadingView;

import java.util.List;

public class BaseActivity extends FragmentActivity implements PhotoPickCallback {
	/**
	 * Set only by setCustomActionBar; stays null for activities that never call it.
	 */
	protected ActionBar actionBar;
	/**
	 * 是否需要在1.5秒内按两次返回键才退出
	 */
	private boolean exitOnBack = false;
	/**
	 * 点击后退键的时间记录
	 */
	private long lastBackPress = 0;
	/**
	 * Time of the last click accepted by isRapidRepeat; it starts at 0, so the first call is
	 * always accepted.
	 */
	private long lastClickTime;
	/**
	 * Created in initWindow, so showLoading and hideLoading work only after onCreate has reached
	 * that step.
	 */
	public LoadingView loadingView;
	PhotoPicker photoPicker;

	/**
	 * Runs after setLayout because addContentView stacks the loading overlay on top of the content
	 * already set; the photo picker is wired here so onActivityResult can forward to it.
	 */
	private void initWindow() {
		Window window = getWindow();
		window.getDecorView().setBackgroundColor(getResources().getColor(R.color.background));
		initLoadingView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		photoPicker = new PhotoPicker(this);
		photoPicker.setCallback(this);
	}

	/**
	 * When the application reports isLocating false, this returns false and replaces the whole
	 * task with LauncherActivity; onCreate then skips onInit, so subclasses never initialise in an
	 * activity that is already finishing.
	 */
	private boolean checkLogin() {
		boolean isLocating = true;
		if (!MarsApplication.getInstance().isLocating()) {
			isLocating = false;
			Intent intent = new Intent(this, LauncherActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}
		return isLocating;
	}

	/**
	 * Needs a window with an action bar; it replaces the title area with the given layout
	 * resource, whose views callers then find with findViewById.
	 */
	protected void setCustomActionBar(int xml) {
		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(xml);
	}

	/**
	 * Hook that runs after the layout is set but before the window background, loading overlay and
	 * photo picker exist.
	 */
	protected void onPreInit(Bundle savedInstanceState) {
	}

	public void onPhotosPicked(PhotoPicker photoPickHelper, List<String> photos, List<Bitmap> bitmaps, int requestCode) {
	}

	/**
	 * Main subclass hook; runs last in onCreate and only when checkLogin passed.
	 */
	protected void onInit(Bundle savedInstanceState) {
	}

	/**
	 * 如果设置setExitOnBack(true)，按后退键后需在1.5秒之内再按一次才退出
	 */
	protected void setExitOnBack(boolean exitOnBack) {
		this.exitOnBack = exitOnBack;
	}

	public void initLoadingView() {
		loadingView = new LoadingView(this);
		addContentView(loadingView.getView(), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Subclasses override this to supply their own layout; it runs first in onCreate.
	 */
	protected void setLayout() {
		setContentView(R.layout.activity_empty);
	}

	/**
	 * 判断2秒之内是否重复点击
	 */
	protected boolean isRapidRepeat() {
		// Only an accepted click resets the window, so rapid taps do not extend it: with an
		// accepted click at 5000 ms, taps at 6500 and 6900 are repeats and one at 7100 is
		// accepted. A zero difference is also accepted, because the check needs last to be above
		// 0.
		long current = System.currentTimeMillis();
		long last = current - lastClickTime;
		if (0 < last && last < 2000) {
			return true;
		}
		else {
			lastClickTime = current;
			return false;
		}
	}

	/**
	 * Called for the action-bar home button; subclasses can override it to change how the screen
	 * closes.
	 */
	protected void finishAndExit() {
		finish();
	}

	/**
	 * 获取此Activity的对应的页面名称
	 */
	public String getPageName() {
		return getClass().getSimpleName();
	}

	/**
	 * @return 名为app的SharedPreferences实例
	 */
	public SharedPreferences getAppPrefs() {
		return PrefsHelper.getPrefs(this, "app");
	}

	/**
	 * 注销
	 */
	public void logout() {
		// Ends the session, broadcasts the websocket disconnect action, and restarts HomeActivity
		// in a new task with login_state false on index 0, clearing every other activity.
		SessionManager.getInstance().logout();
		sendBroadcast(new Intent("com.talnotix.mars.websocket.action.disconnect"));
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("login_state", false);
		intent.putExtra("index", 0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * 显示加载动画
	 */
	public void showLoading() {
		loadingView.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result is passed on after super, so the PhotoPicker sees camera and gallery
		// results from any subclass, along with unrelated request codes.
		photoPicker.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Activity 创建的时候调用
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: setLayout before initWindow so the overlay sits above the content, and
		// onInit last so subclasses find their layout views, the loading view and the photo picker
		// ready.
		super.onCreate(savedInstanceState);
		setLayout();
		onPreInit(savedInstanceState);
		initWindow();
		if (checkLogin()) {
			onInit(savedInstanceState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 如果设置setExitOnBack(true)，按后退键后需在1.5秒之内再按一次才退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (exitOnBack) {
					long currentPress = System.currentTimeMillis();
					// A first press, or one more than 1500 ms after the last toast, is consumed
					// with a toast and timestamped; a press within 1500 ms reaches super. Presses
					// at 10000 and 10800 ms: the first shows the toast, the second (800 ms later)
					// falls through.
					if ((currentPress - lastBackPress) > 1500) {
						AppUtils.showToast(this, getString(R.string.confirm_exit));
						lastBackPress = currentPress;
						return true;
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home: {
				finishAndExit();
				break;
			}
			default: {
				ret = super.onOptionsItemSelected(item);
			}
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Activity 被重新启动时调用
	 */
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Activity 被重新启动时恢复 Activity UI调用
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Activity 被系统销毁之前保存它的UI状态（当用户暂时离开，此Activity有可能被销毁）时候调用
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Activity可见时调用,从后台返回到前台时被调用
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Activity 即将停止时调用
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 隐藏加载动画
	 */
	public void hideLoading() {
		loadingView.hide();
	}

	public PhotoPicker getPhotoPicker() {
		return photoPicker;
	}

	/**
	 * 显示图片选择对话框,选择拍照或从相册选取
	 */
	public void showImagePicker() {
		// The chosen button index goes to a SelectionListener bound to this activity; cancel and
		// an outside touch just close the sheet.
		ActionSheetBuilder.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle(getString(R.string.cancel))
				.setOtherButtonTitles(getString(R.string.image_from_camera), getString(R.string.image_from_gallery)).setCancelableOnTouchOutside(true)
				.setListener(new SelectionListener(this)).show();
	}

	public BaseActivity self() {
		return this;
	}

	protected void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
