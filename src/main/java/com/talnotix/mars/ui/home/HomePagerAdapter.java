package com.talnotix.mars.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.support.v4.app.u;

/**
 * Holds no state of its own. Both overrides read from the activity, so offscreenLimit and
 * createFragment decide what is returned.
 */
class HomePagerAdapter extends ad {

final HomeActivity activity;

    HomePagerAdapter(HomeActivity homeactivity, u fragmentmanager){
        super(fragmentmanager);
        activity=homeactivity;
    }
    public int b(){
        return activity.offscreenLimit;
    }

    public Fragment a(int paramInt){
        return activity.createFragment(paramInt);
    }
}
