/*
 * Shared base for the login, registration and reset screens. It provides input checks that toast
 * an error and return false, password show/hide toggling, and storing credentials in app prefs.
 * Both saveUser overloads hand the user to SessionManager, either through enterRoom or onLogin.
 * They then open HomeActivity with login_state true in a fresh task and finish this screen.
 */
package com.talnotix.mars.ui.login;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.User;
import com.talnotix.mars.api.model.UserProfileData;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.helper.PrefsHelper;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.ui.home.HomeActivity;

public class LoginBaseActivity extends BaseActivity {
	/**
	 * One flag per activity, starting hidden and flipped on every toggle. It is shared by every
	 * field passed to togglePasswordVisibility.
	 */
	private boolean passwordVisible = false;

	private void openHomeLoggedIn() {
		Intent intent = new Intent(this, HomeActivity.class);
		// 登录
		intent.putExtra("login_state", true);
		// 清除activity
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// NEW_TASK with CLEAR_TASK removes all earlier activities, so Back from home cannot return
		// to the login screens.
		startActivity(intent);
		getActionBar().hide();
		finish();
	}

	protected void togglePasswordVisibility(EditText passwordEdit) {
		if (!passwordVisible) {
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			passwordEdit
					.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		passwordVisible = !passwordVisible;
		// After the transformation swap redraws the text, the cursor is put after the last
		// character.
		passwordEdit.postInvalidate();
		// 移走光标
		moveCursorToEnd(passwordEdit);
	}

	protected void saveUser(User user) {
		SessionManager.getInstance().enterRoom(user);
		openHomeLoggedIn();
	}

	protected void saveUser(UserProfileData user) {
		SessionManager.getInstance().onLogin(user);
		openHomeLoggedIn();
	}

	protected void savePhoneAndPassword(String phone, String password) {
		PrefsHelper.putString(getAppPrefs(), "login_phone", phone);
		PrefsHelper.putString(getAppPrefs(), "login_password", password);
	}

	protected void moveCursorToEnd(EditText editText) {
		CharSequence text = editText.getText();
		// Only Spannable text can hold a selection; any other text is left unchanged.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	protected boolean checkPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			AppUtils.showToast(this, getResources().getString(R.string.err_phone_empty));
			return false;
		}
		return true;
	}

	protected boolean checkPassword(String password) {
		if (TextUtils.isEmpty(password)) {
			AppUtils.showToast(this, getResources().getString(R.string.err_password_empty));
			return false;
		}

		// Length counts the caller's already-trimmed text. 6 to 20 characters pass, so "12345"
		// fails and a 20-character password passes.
		if (password.length() < 6 || password.length() > 20) {
			AppUtils.showToast(this, getResources().getString(R.string.err_password_bad));
			return false;
		}

		return true;
	}

	protected boolean checkCode(String code) {
		if (TextUtils.isEmpty(code)) {
			AppUtils.showToast(this, getResources().getString(R.string.err_phone_code_empty));
			return false;
		} else {
			return true;
		}

	}
}
