/*
 * A full-screen page that shows the current user's total count, daily gain and city rank, then
 * shares a screenshot of the page to the WeChat timeline. onCreate sets up the window and calls
 * initWindow, which fills the views from the intent extras and posts ShareRankShowTask 600 ms
 * later. That task captures the screen into screenshot and reveals the back and confirm controls.
 * Tapping confirm runs ShareRankSendTask, which scales the capture and sends it, and onDestroy
 * recycles the bitmap.
 */
package com.talnotix.mars.sns;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.User;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.helper.FontSizes;
import com.talnotix.mars.ui.widget.PortraitView;

public class ShareRankActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout shareLayout;
    ImageView backIcon;
    private ImageView confirmIcon;
    LinearLayout confirmLayout;
    private User currentUser;

    private PortraitView avatarView;
    private TextView nameText;

    /**
     * Set by ShareRankShowTask and replaced with a scaled copy by ShareRankSendTask; it stays null
     * until the capture runs.
     */
    Bitmap screenshot = null;

    /**
     * Colors and enlarges the characters from first (inclusive) to last (exclusive). Both must lie
     * within str, or setSpan throws. The context only supplies the large font size.
     */
    private SpannableStringBuilder createHighlightText(
        Context context, String str, int color, int first, int last) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(
            new ForegroundColorSpan(color),
            first,
            last,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ssb.setSpan(
            new AbsoluteSizeSpan(FontSizes.getLargeFontSize(context)),
            first,
            last,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return ssb;
    }

    /**
     * The extra keys written here must match the ones initWindow reads.
     */
    public static void start(Context context, int totalRep, int dailyRep, String cityName, int cityRank) {
        Intent intent = new Intent(context, ShareRankActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TATALNUM", totalRep);
        bundle.putInt("DAILYNUM", dailyRep);
        bundle.putString("CITY", cityName);
        bundle.putInt("RANKING", cityRank);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initWindow() {
        // A session with a current user is assumed; with none, reading nickname throws.
        currentUser = SessionManager.getInstance().getSessionState().getCurrentUser();
        avatarView = (PortraitView) findViewById(R.id.share_myuser_img);
        avatarView.setAvatar(currentUser);
        nameText = (TextView) findViewById(R.id.share_myname_txt);
        nameText.setText(currentUser.nickname);

        backIcon = (ImageView) findViewById(R.id.sharek_back_icon);
        backIcon.setOnClickListener(this);
        confirmIcon = (ImageView) findViewById(R.id.share_confirm_img);
        confirmIcon.setOnClickListener(this);
        confirmLayout = (LinearLayout) findViewById(R.id.share_confirm_lin);
        shareLayout = (RelativeLayout) findViewById(R.id.share_relat);

        TextView totalTv = (TextView) findViewById(R.id.share_content_txt1);
        TextView dailyNewTv = (TextView) findViewById(R.id.share_content_txt1_2);
        TextView cityTv = (TextView) findViewById(R.id.share_content_txt2);
        TextView rankTv = (TextView) findViewById(R.id.share_content_txt3);

        // When the activity is started without these extras, getExtras is null and the reads below
        // throw. A missing int key reads as 0.
        Bundle bundle = getIntent().getExtras();
        int totalRep = bundle.getInt("TATALNUM");
        int dailyRep = bundle.getInt("DAILYNUM");
        String cityName = bundle.getString("CITY");
        int cityRank = bundle.getInt("RANKING");
        // Totals of 0 or less are shown as "0".
        if (totalRep > 0) {
            totalTv.setText("  " + totalRep);
        } else {
            totalTv.setText("  0");
        }
        // The daily gain line stays blank unless the gain is positive.
        if(dailyRep > 0) {
            dailyNewTv.setText("  +  " + dailyRep);
        } else {
            dailyNewTv.setText("  ");
        }

        // Without a city name, the city line keeps its layout text.
        if(!TextUtils.isEmpty(cityName)) {
            cityTv.setText("我在" + cityName + "声望排名");
        }

        // The span skips two characters at each end, which leaves only the number. For rank 12 the
        // string "第 12 名" has length 6, so characters 2 to 4 are styled, and those are "12".
        String rankStr = "第 " + cityRank + " 名";
        rankTv.setText(createHighlightText(self(), rankStr, getResources().getColor(R.color.yellow), 2, rankStr.length() - 2));

        // The capture runs 600 ms later, after the views have had time to draw, and before the
        // task makes the controls visible.
        new Handler().postDelayed(new ShareRankShowTask(this), 600);
    }

    private void shareScreenshot() {
        // From onClick this already runs on the UI thread, and runOnUiThread then runs the task at
        // once.
        runOnUiThread(new ShareRankSendTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check stops a bitmap from being recycled twice.
        if (screenshot != null && !screenshot.isRecycled()) {
            screenshot.recycle();
            screenshot = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading view shown while sending, so it is not still up when the page is
        // paused.
        if (loadingView != null) {
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sharek_back_icon:
                this.finish();
                break;
            case R.id.share_confirm_img:
                shareScreenshot();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, and here that happens before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shar_rank);
        initWindow();
    }
}
