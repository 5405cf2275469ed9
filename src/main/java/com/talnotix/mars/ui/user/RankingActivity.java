/*
 * Shows the ranking screen: two tabs, total and daily, over a pager of two fragments, and a header
 * with the signed-in user's avatar, name, rank and score. A tap on a tab restyles the tab bar,
 * posts the tab index on the default EventBus as an IndexHolder, and moves the pager. A fragment
 * that listens for that event writes its own rank and score back through setMyRank and
 * setIntegration. The share button gathers reputation, city and rank from both fragments and opens
 * ShareRankActivity. rankEvent is created in setLayout, so switchTab depends on that having run.
 */
package com.talnotix.mars.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.User;
import com.talnotix.mars.common.BaseActivity;
import com.talnotix.mars.helper.IndexHolder;
import com.talnotix.mars.session.SessionManager;
import com.talnotix.mars.sns.ShareRankActivity;
import com.talnotix.mars.ui.widget.PortraitView;
import com.talnotix.mars.ui.widget.ViewPagerExt;

import de.greenrobot.event.EventBus;

public class RankingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout titleBar;
    private TextView totalTxt;
    private TextView dailyTxt;
    private ViewPagerExt viewPager;
    /**
     * Index order matches the indexes switchTab receives: 0 is the total ranking and 1 the daily
     * list.
     */
    Fragment[] fragments;
    /**
     * Offscreen page count given to the pager in onInit.
     */
    private int offscreenLimit = 2;
    private TextView myRankTxt;//我的排名
    private PortraitView avatarView;//头像
    private TextView nameTxt;//名字
    private TextView integrationTxt;//积分
    private ImageView shareButton;
    private RankingFragment totalFragment;
    private RankingListFragment dailyFragment;
    /**
     * A single event object that every tab switch reuses; switchTab overwrites its index before
     * each post.
     */
    private IndexHolder rankEvent;
    /**
     * Tracks which tab is selected; onClick sets it before it restyles the tabs and switches
     * pages.
     */
    private boolean isDaily=false;

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_ranking);
        getActionBar().hide();
        rankEvent =new IndexHolder();
    }

    public static void start(Context ctx) {
        Intent i = new Intent(ctx, RankingActivity.class);
        ctx.startActivity(i);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        titleBar = (LinearLayout) findViewById(R.id.ranking_title_bar);
        totalTxt = (TextView) findViewById(R.id.tatal_txt);
        dailyTxt = (TextView) findViewById(R.id.daily_txt);
        totalTxt.setOnClickListener(this);
        dailyTxt.setOnClickListener(this);
        findViewById(R.id.actionBar_back).setOnClickListener(this);
        myRankTxt= (TextView) findViewById(R.id.ranking_mynum_text);//我的排名
        avatarView= (PortraitView) findViewById(R.id.ranking_myavatar_img);//我的头像
        nameTxt= (TextView) findViewById(R.id.ranking_name_text);
        integrationTxt= (TextView) findViewById(R.id.ranking_Integration_txt);
        shareButton= (ImageView) findViewById(R.id.ranking_share_Img);
        shareButton.setOnClickListener(this);
        // Only the avatar and nickname come from the session here. Rank and score arrive later
        // from a fragment. With no signed-in user these views stay as the layout defines them.
        User user=SessionManager.getInstance().getSessionState().getCurrentUser();
        if(user != null){
            avatarView.setAvatar(user);
            nameTxt.setText(user.nickname);
        }
        //切换fragment
        totalFragment = new RankingFragment();
        dailyFragment =new RankingListFragment();
        // The same instances stay in totalFragment and dailyFragment, which openSharePage reads
        // directly.
        fragments = new Fragment[] {totalFragment,dailyFragment};

        viewPager = (ViewPagerExt)findViewById(R.id.ranking_vp_main);
        viewPager.setClipToPadding(false);

        viewPager.setOffscreenPageLimit(offscreenLimit);

        viewPager.setAdapter(new RankingPagerAdapter(this,getSupportFragmentManager()));

        viewPager.setOnPageChangeListener(new RankingPagerAdapter(this,getSupportFragmentManager()));

        // Starts on page 0, the total ranking, without animation.
        viewPager.setCurrentPage(0,false);

    }
    //打开排名分享页
    private void openSharePage(){
        // Both fragments are created in onInit, so this check only stops a call made before that.
        // Total reputation, city name and city rank come from the total fragment; only the daily
        // reputation comes from the daily list.
        if(totalFragment != null && dailyFragment!=null){
            int allRep = totalFragment.getSelfReputation();
            int dailyRep = dailyFragment.getSelfReputation();
            String cityName = totalFragment.getCityName();
            int cityRank = totalFragment.getSelfRank();
            ShareRankActivity.start(this, allRep, dailyRep, cityName, cityRank);
        }

    }

    //设置我的排名
    public void setMyRank(int rank){
        if(null != myRankTxt){
            // The rank is shown after a label prefix, so rank 5 becomes "您的排名：5".
            myRankTxt.setText("您的排名："+rank);
        }

    }
    //设置我的积分
    public void setIntegration(int score){
        if(null != integrationTxt){
            integrationTxt.setText(String.valueOf(score));
        }
    }

    /**
     * The event is posted before the page moves. RankingListFragment answers index 1 by copying
     * its stored rank and score into this header, so the header shows whichever tab last
     * responded.
     */
    public void switchTab(int i){

        rankEvent.index =i;
        EventBus.getDefault().post(rankEvent);
        viewPager.setCurrentPage(i, false);
    }

    /**
     * The selected tab gets the "_h" background with title_bar_bai text, and the other tab gets
     * the plain background with title_bar_hui text. The 2-pixel side padding sits on the left for
     * daily and on the right for total.
     */
    void updateTabStyle(boolean isDaily){

        if(isDaily){
            titleBar.setPadding(2,2,0,2);
            dailyTxt.setBackgroundResource(R.drawable.actionbar_bg_new_h);
            dailyTxt.setTextColor(getResources().getColor(R.color.title_bar_bai));
            totalTxt.setBackgroundResource(R.drawable.actionbar_bg_hot);
            totalTxt.setTextColor(getResources().getColor(R.color.title_bar_hui));
        }else{
            titleBar.setPadding(0,2,2,2);
            dailyTxt.setBackgroundResource(R.drawable.actionbar_bg_new);
            dailyTxt.setTextColor(getResources().getColor(R.color.title_bar_hui));
            totalTxt.setBackgroundResource(R.drawable.actionbar_bg_hot_h);
            totalTxt.setTextColor(getResources().getColor(R.color.title_bar_bai));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the tab that is already selected still restyles the tabs, reposts the event
            // and resets the page without animation.
            case R.id.tatal_txt:
                isDaily=false;
                updateTabStyle(isDaily);
                switchTab(0);
                break;
            case R.id.daily_txt:
                isDaily=true;
                updateTabStyle(isDaily);
                switchTab(1);
                break;
            case R.id.actionBar_back:
                this.finish();
                break;
            // The share page opens only after both fragments exist; otherwise openSharePage does
            // nothing.
            case R.id.ranking_share_Img:
                openSharePage();
                break;
        }
    }


}
