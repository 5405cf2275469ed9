/*
 * Password recovery screen. The user requests a verification code for a phone, which starts a
 * 75-second countdown on the button. Phone, code and new password are then sent as a
 * ChangePasswordRequest put, after forPasswordReset is called. resetPassword checks phone, then
 * code, then password, stopping with a toast at the first failure. Its success callback receives
 * the phone and password. Both the submit button and Go or Enter on the password field reach
 * resetPassword, with no silent minimum-length check before it.
 */
package com.talnotix.mars.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.ChangePasswordRequest;
import com.talnotix.mars.api.model.PhoneCodeRequest;
import com.talnotix.mars.helper.AppUtils;

public class ResetPaswdActivity extends LoginBaseActivity implements OnClickListener,OnEditorActionListener {
	
	/**
	 * Cleared before each code request, and this class never sets it true again, so repeat
	 * requests depend on outside code given this activity resetting it.
	 */
	boolean codeRequested = true;
	/**
	 * Built in requestCode but never started in this class; onStop cancels it.
	 */
	CodeCountDownTimer countDownTimer;
	Button getCodeButton;

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private Button submitButton;
	private ImageView clearPhoneImg;
	private ImageView showPasswordImg;
	
	public static void start(Context c){
		Intent intent=new Intent(c,ResetPaswdActivity.class);
		c.startActivity(intent);
	}

	private void requestCode() {
		AppUtils.hideSoftInput(this, getCurrentFocus());
		String phone = phoneEdit.getText().toString().trim();
		if(checkPhone(phone)){
			if (codeRequested) {
				codeRequested = false;
				// Replaces any earlier timer reference: 75,000 ms in total with a tick every 1,000
				// ms.
				countDownTimer = new CodeCountDownTimer(this, 75000, 1000, getCodeButton);
				PhoneCodeRequest request = new PhoneCodeRequest();
				request.setNo(phone);
				request.get(this, new ResetCountdownStarter(this), new ResetCountdownFinishCallback(this), getPageName());
			} else {
				codeRequested = false;
			}
		}
	}

	private void resetPassword() {
		AppUtils.hideSoftInput(this, getCurrentFocus());
		String phone = phoneEdit.getText().toString().trim();
		if (checkPhone(phone)) {
			String code = codeEdit.getText().toString().trim();
			if (checkCode(code)) {
				String password = passwordEdit.getText().toString().trim();
				if (checkPassword(password)) {
					ChangePasswordRequest request = new ChangePasswordRequest();
					request.forPasswordReset();
					request.setCellphone(phone);
					request.setCode(code);
					request.setPassword(password);
					// Sent with put, and no error callback is given. The callback keeps phone and
					// password for use once the server accepts the change.
					request.put(this, new ResetPasswordCallback(this, phone, password), null,getPageName());
				}
			}
		}
	}

	@Override
	protected void onInit(Bundle bundle) {
		super.onInit(bundle);

		phoneEdit = (EditText) findViewById(R.id.resepaswd_phone);
	    clearPhoneImg = (ImageView) findViewById(R.id.resepaswd_phone_clear_Img);
		codeEdit = (EditText) findViewById(R.id.resepaswd_code);
		getCodeButton = (Button) findViewById(R.id.resepaswd_get_code);
		passwordEdit = (EditText) findViewById(R.id.resepaswd_password_edit);
		showPasswordImg = (ImageView) findViewById(R.id.resepaswd_paswd_show_Img);
		submitButton = (Button) findViewById(R.id.resepaswd_submint_but);
		
		
		phoneEdit.addTextChangedListener(new ClearButtonWatcher(this, clearPhoneImg));

		//setListener
		clearPhoneImg.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		showPasswordImg.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		passwordEdit.setOnEditorActionListener(this);
		showPasswordImg.setImageDrawable(AppUtils.createStateDrawable(this, R.drawable.reg_icon_eye, R.drawable.reg_icon_eye_highlight));
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_resepaswd);

		// 自定义actionBar
		setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionBar_title_txt)).setText("找回密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionBar_back:
				finish();
				break;
			case R.id.resepaswd_phone_clear_Img:
				phoneEdit.setText("");
				phoneEdit.requestFocus();
				break;
			case R.id.resepaswd_get_code:
                requestCode();
				break;
			case R.id.resepaswd_paswd_show_Img:
				togglePasswordVisibility(passwordEdit);
				break;
			case R.id.resepaswd_submint_but:
				resetPassword();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v == passwordEdit
				&& (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			// Acting only on key-down, or on an IME action's null event, resets once per Enter
			// press while both key events are consumed.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) resetPassword();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// A cancelled CountDownTimer never calls onFinish, so the button label and enabled state
		// are restored here. The null check skips this when no code was requested.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
			getCodeButton.setText("获取验证码");
			getCodeButton.setEnabled(true);
		}
	}
}
