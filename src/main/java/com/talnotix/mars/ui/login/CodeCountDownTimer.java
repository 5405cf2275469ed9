/*
 * Counts down on the get-code button. Each tick disables the button and shows the whole seconds
 * left on the next-button background. On finish it restores the "获取验证码" label, the code background
 * and the enabled state.
 */
package com.talnotix.mars.ui.login;

import android.os.CountDownTimer;
import android.widget.Button;

import com.talnotix.mars.R;

class CodeCountDownTimer extends CountDownTimer {
	final LoginBaseActivity activity;
	private Button button;
	
	CodeCountDownTimer(LoginBaseActivity activity,long millisInFuture,long countDownInterval,Button button) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onFinish() {
		button.setText("获取验证码");
		button.setEnabled(true);
		button.setBackgroundResource(R.drawable.code_btn_bg);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division truncates, so 74,500 ms remaining displays as "74秒".
		button.setText(millisUntilFinished / 1000 + "秒");
		button.setBackgroundResource(R.drawable.next_btn_bg);

	}

}
