/*
 * Login screen that reads the phone and password and, when both are non-empty after trimming,
 * posts a LoginRequest. The request is handled by LoginResponseHandler, which also receives both
 * values. Clicks route by view id to back, forgot password, password visibility, clearing the
 * phone field, or submit. The keyboard's go or enter on the password field also submits, and a
 * ClearButtonWatcher pairs the clear icon with the phone field.
 */
package com.talnotix.mars.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.LoginRequest;
import com.talnotix.mars.helper.AppUtils;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private ImageView phoneClearImg;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private ImageView showPasswordImg;
    private TextView forgetPasswordText;
    private Button submitButton;

    /**
     * Starts the login screen from any Context with no extras.
     */
    public static void start(Context c) {
        c.startActivity(new Intent(c, LoginActivity.class));
    }

    /**
     * Input that is empty after trimming does nothing: no request is sent and no message appears.
     */
    private void login() {
        String phone = this.phoneEdit.getText().toString().trim();
        String password = this.passwordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setCellphone(phone);
            loginRequest.setPassword(password);
            // The phone and password go to the handler as well, so they are available when the
            // login succeeds; no error handler is passed.
            loginRequest.post(this, new LoginResponseHandler(this, phone, password), null, getPageName());
        }
    }

	/**
	 * When the string comparison passes, this adds a horizontal row to login_linear with an
	 * environment chooser button and a mock location button, each with its own listener. It needs
	 * the layout to contain login_linear.
	 */
	private void addTestButtons() {
		if (!"release".equals("release")) {
			LinearLayout linear = (LinearLayout) findViewById(R.id.login_linear);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			linear.addView(layout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Button envChooseBtn = new Button(this);
			envChooseBtn.setText("选择环境");
			envChooseBtn.setOnClickListener(new EnvironmentClickListener(this, envChooseBtn));
			layout.addView(envChooseBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Button mapOpenTestBtn = new Button(this);
			mapOpenTestBtn.setText("模拟地理位置");
			mapOpenTestBtn.setOnClickListener(new MapOpenClickListener(this));
			layout.addView(mapOpenTestBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        this.phoneEdit = (EditText) findViewById(R.id.login_phone_edit);
        this.phoneClearImg = (ImageView) findViewById(R.id.login_phone_clear_Img);
        this.passwordEdit = (EditText) findViewById(R.id.login_password_edit);
        this.showPasswordImg = (ImageView) findViewById(R.id.login_paswd_show_Img);
        this.submitButton = (Button) findViewById(R.id.login_submint_but);
        this.forgetPasswordText = (TextView) findViewById(R.id.login_forget_paswd_txt);
        // Each clickable view shares this activity as listener, and onClick dispatches on its id.
        this.showPasswordImg.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.forgetPasswordText.setOnClickListener(this);
        this.passwordEdit.setOnEditorActionListener(this);
        this.phoneClearImg.setOnClickListener(this);
        // The watcher receives the clear icon it controls along with the activity.
        this.phoneEdit.addTextChangedListener(new ClearButtonWatcher(this, this.phoneClearImg));
        if (this.phoneEdit.getText().length() > 0) {
            // For a prefilled phone number, the cursor moves to the end and the clear icon shows.
            moveCursorToEnd(this.phoneEdit);
            this.phoneClearImg.setVisibility(View.VISIBLE);
        }
        // The eye icon gets a state drawable built from a normal and a highlighted image.
        this.showPasswordImg.setImageDrawable(AppUtils.createStateDrawable(this, R.drawable.reg_icon_eye, R.drawable.reg_icon_eye_highlight));
        // Called last, after every view has been found and wired.
        addTestButtons();
    }

    @Override
    protected void setLayout() {
        // Sets the content and a custom action bar whose back control finishes the screen.
        setContentView(R.layout.activity_login);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionBar_title_txt)).setText("登陆");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.actionBar_back:
                finish();
                return;
            case R.id.login_forget_paswd_txt:
                ResetPaswdActivity.start(this);
                return;
            case R.id.login_paswd_show_Img:
                togglePasswordVisibility(this.passwordEdit);
                return;
            case R.id.login_phone_clear_Img:
                // Clearing the phone text also requests focus, so typing goes straight back into
                // that field.
                this.phoneEdit.setText("");
                this.phoneEdit.requestFocus();
                return;
            case R.id.login_submint_but:
                login();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the password field reacts. Enter's key-down and key-up both come here: only the
        // key-down submits. Returning true consumes the event.
        if (v != this.passwordEdit || (actionId != EditorInfo.IME_ACTION_GO && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER))) {
            return false;
        }
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) login();
        return true;
    }
}
