/*
 * Supplies HomeActivity's pager with fragments. The page count is read from the activity's
 * offscreenLimit field on each call, and each page comes from HomeActivity.createFragment for its
 * position.
 */
package com.talnotix.mars.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HomePagerAdapter extends FragmentPagerAdapter {

final HomeActivity activity;

    HomePagerAdapter(HomeActivity homeactivity, FragmentManager fragmentmanager){
        super(fragmentmanager);
        activity=homeactivity;
    }
    public int getCount(){
        return activity.offscreenLimit;
    }

    public Fragment getItem(int position){
        return HomeActivity.createFragment(position);
    }
}
