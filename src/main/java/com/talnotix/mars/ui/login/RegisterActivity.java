/*
 * First registration step. It requests a verification code for the typed phone and counts down 75
 * seconds on the get-code button. It then posts the phone and code as a PhoneCodeRequest, whose
 * success callback carries both on to the next step. The code request hands this activity to
 * RegisterCountdownStarter and RegisterCountdownFinishCallback, and codeRequested, countDownTimer
 * and getCodeButton are package-visible.
 */
package com.talnotix.mars.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.PhoneCodeRequest;
import com.talnotix.mars.helper.AppUtils;

/**
 * @desc 注册第一步Activity
 */
public class RegisterActivity extends LoginBaseActivity implements OnClickListener {
	/**
	 * requestCode clears this before sending, and this class never sets it true again. Further
	 * requests depend on it being reset from outside.
	 */
	boolean codeRequested = true;
	/**
	 * Created for each request but not started in this class; onStop cancels it and restores the
	 * button.
	 */
	CodeCountDownTimer countDownTimer;
	Button getCodeButton;

	private EditText phoneEdit;
	private EditText codeEdit;
	private Button nextButton;
	private ImageView clearPhoneImg;

	public static void start(Context c) {
		Intent intent = new Intent(c, RegisterActivity.class);
		c.startActivity(intent);
	}

	private void submitCode() {
		AppUtils.hideSoftInput(this, getCurrentFocus());
		final String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		if (checkPhone(phone) && checkCode(code)) {
			PhoneCodeRequest request = new PhoneCodeRequest();
			request.setNo(phone);
			request.setCode(code);
			request.post(this, new RegisterToRegister2Callback(this, phone, code), null,
					getPageName());
		}
	}

	private void requestCode() {
		AppUtils.hideSoftInput(this, getCurrentFocus());
		String phone = phoneEdit.getText().toString().trim();
		if (checkPhone(phone)) {
			if (codeRequested) {
				codeRequested = false;
				// 75,000 ms total with a tick every 1,000 ms, shown on the button as remaining
				// seconds.
				countDownTimer = new CodeCountDownTimer(this, 75000, 1000, getCodeButton);
				PhoneCodeRequest request = new PhoneCodeRequest();
				request.setNo(phone);
				request.get(this, new RegisterCountdownStarter(this), new RegisterCountdownFinishCallback(this), getPageName());
			} else {
				codeRequested = false;
			}
		}
	}

	@Override
	protected void onInit(Bundle bundle) {
		super.onInit(bundle);

		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_code);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		nextButton = (Button) findViewById(R.id.btn_next);
		clearPhoneImg = (ImageView) findViewById(R.id.register_phone_clear_Img);

		phoneEdit.addTextChangedListener(new ClearButtonWatcher(this, clearPhoneImg));
		codeEdit.addTextChangedListener(new NextButtonWatcher(this, nextButton));

		// setListener
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		clearPhoneImg.setOnClickListener(this);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_register);

		// 自定义actionBar
		setCustomActionBar(R.layout.actionbar_layout);
		findViewById(R.id.actionBar_back).setOnClickListener(this);
		((TextView) findViewById(R.id.actionBar_title_txt)).setText("注册");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionBar_back:
				finish();
				break;
			case R.id.btn_get_code:
				requestCode();
				break;
			case R.id.btn_next:
				// Codes shorter than 6 characters are ignored without a toast. Longer ones still
				// go through checkPhone and checkCode.
				if (codeEdit.getText().length() < 6) {
					return;
				} else {
					submitCode();
				}
				break;
			case R.id.register_phone_clear_Img:
				phoneEdit.setText("");
				phoneEdit.requestFocus();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A cancelled CountDownTimer never reaches onFinish, so the label and enabled state are
		// restored here. The null check skips this when no code was requested.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
			getCodeButton.setText("获取验证码");
			getCodeButton.setEnabled(true);
		}
	}
}
