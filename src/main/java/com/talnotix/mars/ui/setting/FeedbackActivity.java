/*
 * Collects feedback text and posts it as a FeedbackRequest. The submit menu item is disabled while
 * a post is pending. FeedbackErrorCallback re-enables it, and FeedbackSuccessCallback sets
 * RESULT_OK and closes the screen. An optional circle id can travel in the start intent and is
 * read into circleId during setup.
 */
package com.talnotix.mars.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.FeedbackRequest;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.helper.AppUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    public static void start(Context context){
        // Zero stands for no circle id, so this overload adds no extra to the intent.
        start(context, 0);
    }
    public static void start(Context context, int circleId){
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Only a non-zero id is put in the intent, so a missing extra and an id of 0 both read
        // back as 0 in onInit.
        if (circleId!=0){
            intent.putExtra("circle_id", circleId);
        }
        context.startActivity(intent);
    }
    private EditText contentEdit;
    private View submitItem;
    private int circleId = 0;

    /**
     * Package-private so both feedback callbacks can re-enable submission. It does nothing while
     * submitItem is still null, which is the case before onInit has found the view.
     */
    final void setSubmitEnabled(boolean enabled) {
        if (submitItem!=null){
            submitItem.setEnabled(enabled);
        }
    }

    private void submit(){
        // The keyboard is hidden on every submit tap, even when validation then fails.
        AppUtils.hideSoftInput(this, getCurrentFocus());
        if (checkContent()){
            // Disabled before posting, so repeated taps cannot send the same feedback twice while
            // the request is pending.
            setSubmitEnabled(false);
        //提交反馈
            FeedbackRequest request = new FeedbackRequest();
            request.setContent(contentEdit.getText().toString());
            request.post(this, new FeedbackSuccessCallback(this), new FeedbackErrorCallback(this), getPageName());
        }
    }
    private boolean checkContent(){
        boolean valid = true;
        // Only empty text fails here. Whitespace-only text counts as content and is sent
        // unchanged.
        if (TextUtils.isEmpty(contentEdit.getText().toString())){
            AppUtils.showToast(this, "请输入您的意见");
            valid = false;
        }
        return valid;
    }
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setCustomActionBar(R.layout.actionbar_layout);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.actionBar_title_txt)).setText("问题反馈");
        ((TextView)findViewById(R.id.actionBar_menu_txt)).setText("提交");
        submitItem = findViewById(R.id.actionBar_menu);
        submitItem.setOnClickListener(this);

        Intent i = getIntent();
        if (i!=null){
            circleId = i.getIntExtra("circle_id", 0);
        }

        contentEdit = (EditText)findViewById(R.id.feedback_edit);
        // Tapping the container, outside the edit field, hides the soft keyboard.
        findViewById(R.id.container).setOnClickListener(this);
    }
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_feedback);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBar_back:
                finish();
                break;
            case R.id.actionBar_menu:
                submit();
                break;
            case R.id.container:
                AppUtils.hideSoftInput(this, getCurrentFocus());
                break;
        }
    }
}
