package com.talnotix.mars.ui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

class RankingPagerAdapter extends android.support.v4.app.ad implements ViewPager.OnPageChangeListener {
    final RankingActivity activity;

	RankingPagerAdapter(RankingActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
	}

	@Override
	public int b() {
		return activity.fragments.length;
	}

	@Override
	public Fragment a(int position) {
		return activity.fragments[position];
	}

	@Override
	public void a_(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void b_(int position) {
		if (position == 0) {
			activity.switchTab(0);
			activity.updateTabStyle(false);
		}else if(position == 1){
			activity.switchTab(1);
			activity.updateTabStyle(true);
		}
	}
}
