/*
 * Serves the activity's fragments array as ViewPager pages. On page selection it tells the
 * activity to switch tab and restyle the tabs: page 0 passes false, page 1 passes true, and other
 * positions do nothing.
 */
package com.talnotix.mars.ui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

class RankingPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    final RankingActivity activity;

	RankingPagerAdapter(RankingActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
	}

	@Override
	public int getCount() {
		// The page count follows the array length, so every index must hold a fragment.
		return activity.fragments.length;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments[position];
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.switchTab(0);
			activity.updateTabStyle(false);
		}else if(position == 1){
			activity.switchTab(1);
			activity.updateTabStyle(true);
		}
	}
}
