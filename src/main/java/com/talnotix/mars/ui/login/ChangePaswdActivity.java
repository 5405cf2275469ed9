/*
 * Screen for changing the password. It builds an action bar with a back control and a confirm
 * text, validates the old and new passwords, and posts a ChangePasswordRequest whose result goes
 * to ChangePasswordCallback together with the new password. Submitting happens from the confirm
 * text or from the keyboard's go or enter on the new-password field. The eye icon toggles whether
 * that field's text is visible.
 */
package com.talnotix.mars.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.ChangePasswordRequest;
import com.talnotix.mars.helper.AppUtils;

public class ChangePaswdActivity extends LoginBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private ImageView showPasswordImg;

    /**
     * Starts this screen from any Context; the intent carries no extras.
     */
    public static void start(Context c) {
        c.startActivity(new Intent(c, ChangePaswdActivity.class));
    }

    /**
     * Hides the keyboard first, then checks the trimmed old password and stops with a toast if it
     * fails. The new password is checked only after the old one passes, so at most one error toast
     * shows per attempt.
     */
    private void changePassword() {
        AppUtils.hideSoftInput(this, getCurrentFocus());
        String password = this.oldPasswordEdit.getText().toString().trim();
        if (!AppUtils.isValidPassword(password)) {
            AppUtils.showToast(this, getResources().getString(R.string.err_old_password_bad));
            return;
        }
        String newPass = this.newPasswordEdit.getText().toString().trim();
        if (AppUtils.isValidPassword(newPass)) {
            ChangePasswordRequest cpr = new ChangePasswordRequest();
            cpr.setOld_password(password);
            cpr.setNew_password(newPass);
            // The new password goes to the callback so it is at hand when the request succeeds; no
            // error handler is passed.
            cpr.post(this, new ChangePasswordCallback(this, newPass), null, getPageName());
            return;
        }
        AppUtils.showToast(this, getResources().getString(R.string.err_new_password_bad));
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        this.oldPasswordEdit = (EditText) findViewById(R.id.old_password_edit);
        this.newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
        this.showPasswordImg = (ImageView) findViewById(R.id.new_paswd_show_Img);
        this.showPasswordImg.setOnClickListener(this);
        this.newPasswordEdit.setOnEditorActionListener(this);
        // The eye icon gets a state drawable built from a normal and a highlighted image.
        this.showPasswordImg.setImageDrawable(AppUtils.createStateDrawable(this, R.drawable.reg_icon_eye, R.drawable.reg_icon_eye_highlight));
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_chagepaswd);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionBar_title_txt)).setText("修改密码");
        TextView textView = (TextView) findViewById(R.id.actionBar_menu_txt);
        textView.setText("确定");
        // The confirm text shares this activity as click listener, and onClick dispatches on its
        // id.
        textView.setTextColor(getResources().getColor(R.color.gray6));
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The confirm text and the keyboard action both end in
        // changePassword, so validation runs the same way for each.
        switch (v.getId()) {
            case R.id.actionBar_back:
                finish();
                return;
            case R.id.actionBar_menu_txt:
                changePassword();
                return;
            case R.id.new_paswd_show_Img:
                togglePasswordVisibility(this.newPasswordEdit);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the new-password field reacts. Enter's key-down and key-up both come here: only the
        // key-down submits. Returning true consumes the event.
        if (v != this.newPasswordEdit || (actionId != EditorInfo.IME_ACTION_GO && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER))) {
            return false;
        }
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) changePassword();
        return true;
    }
}
