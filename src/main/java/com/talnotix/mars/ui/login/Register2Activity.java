/*
 * Second registration step. It takes the phone and verification code from the first step as intent
 * extras and collects nickname, password, gender and an avatar. It then posts a RegisterRequest,
 * whose result goes to Register2ResultCallback along with the password. register checks in a fixed
 * order and stops at the first failure with a toast: nickname, then password length, then avatar,
 * then protocol agreement. The avatar path comes only from the photo picker, and gender taps swap
 * the placeholder portrait until a photo is picked.
 */
package com.talnotix.mars.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.RegisterRequest;
import com.talnotix.mars.common.WebActivity;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.ImageUtils;
import com.talnotix.mars.helper.PhotoPicker;
import com.talnotix.mars.ui.widget.PortraitView;

import java.util.List;

/**
 * @desc 注册第二步Activity
 */
public class Register2Activity extends LoginBaseActivity implements OnClickListener,
		OnCheckedChangeListener, OnEditorActionListener {
	/**
	 * Filled from the "phone" extra in onInit; it stays null if the activity was started without
	 * that extra.
	 */
	String phone;

	private String code;
	private PortraitView portraitView;
	private ImageView manImg;
	private ImageView womenImg;
	private EditText nicknameEdit;
	private EditText passwordEdit;
	private ImageView showPasswordImg;
	private Button nextButton;
	private ScrollView scrollView;

	/**
	 * Starts true, so registration is allowed until the protocol checkbox reports it unchecked.
	 */
	private boolean protocolAgreed = true;
	/**
	 * 1 for the man image and 2 for the woman image, set by their clicks and sent unchanged in the
	 * request.
	 */
	private int gender = 1;
	/**
	 * Path of the first picked photo. While empty, register refuses to submit and gender taps may
	 * replace the portrait with a placeholder.
	 */
	private String avatarPath;

	/**
	 * Launch helper that always sets both extras under the keys onInit reads.
	 */
	public static void start(Context c, String phone, String code) {
		Intent intent = new Intent(c, Register2Activity.class);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		c.startActivity(intent);
	}

	private void register() {
		AppUtils.hideSoftInput(this, getCurrentFocus());
		String nickname = nicknameEdit.getText().toString().trim();
		// Assigned inside the else-if condition, so the password field is read only after the
		// nickname check passes.
		String password = null;
		if (TextUtils.isEmpty(nickname)) {
			AppUtils.showToast(this, getResources().getString(R.string.err_nickname_empty));
		} else if (checkPassword(password = passwordEdit.getText().toString().trim())) {
			if (TextUtils.isEmpty(avatarPath)) {
				AppUtils.showToast(this, getResources().getString(R.string.err_avatar_empty));
			} else if (!protocolAgreed) {
				AppUtils.showToast(this, getResources().getString(R.string.user_protocol));
			} else {
				RegisterRequest request = new RegisterRequest();
				request.setCellphone(phone);
				request.setNickname(nickname);
				request.setPassword(password);
				request.setAvater(avatarPath);
				request.setGender(gender);
				request.setCode(code);
				// No error callback is passed here. The success callback keeps the password for
				// use after the server accepts the registration.
				request.post(this, new Register2ResultCallback(this, password), null, getPageName());
			}
		}

	}

	private void showProtocol() {
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("title", getResources().getString(R.string.user_protocol));
		intent.putExtra("url", "http://www.app.example/tos.html");
		startActivity(intent);
	}

	@Override
	public void onPhotosPicked(PhotoPicker photoPicker, List<String> pickedPhotos,
			List<Bitmap> pickedBitmaps, int cropImageViewId) {
		super.onPhotosPicked(photoPicker, pickedPhotos, pickedBitmaps, cropImageViewId);

		// Only the first picked photo counts; an empty result keeps the previous avatarPath.
		if (pickedPhotos != null && pickedPhotos.size() > 0) {
			avatarPath = pickedPhotos.get(0);
		}

		// The picker's collected, cropped bitmap is preferred. Otherwise the file is decoded to
		// fit 80dp square and then rounded.
		if (pickedBitmaps != null && pickedBitmaps.size() > 0) {
			Bitmap circleBitmap = ImageUtils.toCircle(pickedBitmaps.get(0));
			portraitView.setImageDataSource(circleBitmap);
		} else if (pickedPhotos != null && pickedPhotos.size() > 0) {
			Bitmap bitmap = ImageUtils.decodeSampledFile(pickedPhotos.get(0),
					AppUtils.dipToPx(80.0F), AppUtils.dipToPx(80.0F));
			Bitmap circleBitmap = ImageUtils.toCircle(bitmap);
			portraitView.setImageDataSource(circleBitmap);
		}

	}

	@Override
	protected void onInit(Bundle bundle) {
		super.onInit(bundle);

		Intent intent = getIntent();
		if (intent != null) {
			phone = intent.getStringExtra("phone");
			code = intent.getStringExtra("code");
		}

		portraitView = (PortraitView) findViewById(R.id.register2_portrait_view);
		portraitView.setImageDataSource(R.drawable.me_icon_man);

		manImg = (ImageView) findViewById(R.id.register2_gender_man_img);
		womenImg = (ImageView) findViewById(R.id.register2_gender_women_img);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		showPasswordImg = (ImageView) findViewById(R.id.register_paswd_show_Img);
		nextButton = (Button) findViewById(R.id.register_next);

		scrollView = (ScrollView) findViewById(R.id.register2_scview);
		scrollView.setOnTouchListener(new Register2HideKeyboardListener(this));

		portraitView.setOnClickListener(this);
		manImg.setOnClickListener(this);
		womenImg.setOnClickListener(this);
		showPasswordImg.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		passwordEdit.setOnEditorActionListener(this);
		// 高亮
		passwordEdit.addTextChangedListener(new NextButtonWatcher(this, nextButton));
		showPasswordImg.setImageDrawable(AppUtils.createStateDrawable(this, R.drawable.reg_icon_eye,
				R.drawable.reg_icon_eye_highlight));
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_register2);

		// 自定义actionBar
		setCustomActionBar(R.layout.actionbar_layout);
		findViewById(R.id.actionBar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.actionBar_title_txt)).setText("注册");
		((TextView) findViewById(R.id.actionBar_menu_txt)).setText("完成");
		findViewById(R.id.actionBar_menu).setOnClickListener(this);

		((CheckBox) findViewById(R.id.register_checkbox)).setOnCheckedChangeListener(this);
		((TextView) findViewById(R.id.register_protocol)).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		protocolAgreed = isChecked;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionBar_back:
				finish();
				break;
			case R.id.actionBar_menu:
				// Fewer than 6 characters makes the click do nothing, with no toast. Longer input
				// still goes through checkPassword for the 20-character limit and the other
				// checks.
				if (passwordEdit.getText().length() < 6) { return; }
				register();
				break;
			case R.id.register_next:
				if (passwordEdit.getText().length() < 6) { return; }
				register();
				break;
			case R.id.register2_portrait_view:
				// The picker is set up again on each tap to crop to an 80dp square and collect
				// bitmaps, which onPhotosPicked then prefers over decoding the file.
				getPhotoPicker().setCropEnabled(true);
				getPhotoPicker().setCollectBitmaps(true);
				getPhotoPicker().setTargetSize(AppUtils.dipToPx(80.0F), AppUtils.dipToPx(80.0F));
				showImagePicker();
				break;
			case R.id.register2_gender_man_img:
				// A picked avatar is never replaced by the gender placeholder.
				if (TextUtils.isEmpty(avatarPath)) {
					portraitView.setImageDataSource(R.drawable.me_icon_man);
				}
				manImg.setImageDrawable(getResources().getDrawable(R.drawable.me_icon_man_hover));
				womenImg.setImageDrawable(getResources().getDrawable(
						R.drawable.me_icon_women_normal));
				gender = 1;
				break;
			case R.id.register2_gender_women_img:
				if (TextUtils.isEmpty(avatarPath)) {
					portraitView.setImageDataSource(R.drawable.me_icon_women);
				}
				manImg.setImageDrawable(getResources().getDrawable(R.drawable.me_icon_man_normal));
				womenImg.setImageDrawable(getResources()
						.getDrawable(R.drawable.me_icon_women_hover));
				gender = 2;
				break;
			case R.id.register_protocol:
				showProtocol();
				break;
			case R.id.register_paswd_show_Img:
				togglePasswordVisibility(passwordEdit);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Reacts both to the IME Go action and to a hardware Enter key on the password field only.
		if (v == passwordEdit
				&& (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			// Enter arrives as a down and an up event. Acting only on down, or on the null event
			// of an IME action, registers once, while returning true consumes both events.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) register();
			return true;
		}
		return false;
	}
}
