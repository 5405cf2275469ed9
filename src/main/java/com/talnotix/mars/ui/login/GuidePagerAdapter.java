/*
 * Backs the launcher's guide ViewPager with one full-size ImageView for each loadingImages entry,
 * registered with the pager by position. As a page listener it highlights the dot for the current
 * page. Near the end it shows the enter image, wired to GuideEnterClickListener, and hides it
 * again when scrolling back. All state it reads lives on the LauncherActivity passed in.
 */
package com.talnotix.mars.ui.login;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.AppUtils;
import com.talnotix.mars.ui.widget.jazzy.PageContainer;

class GuidePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    final LauncherActivity activity;
    
    GuidePagerAdapter(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(activity);
        iv.setBackgroundResource(activity.loadingImages[position]);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Registering the view by position is what lets destroyItem find the same view later to
        // remove it.
        activity.pager.setObjectForPosition(iv, position);
        return iv;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
        // Only the last two positions change the enter image. With 4 dots, position 3 shows it and
        // position 2 hides it, and earlier pages leave it as is.
        if (position >= activity.dotImages.length - 2 ) {
            if (position == activity.dotImages.length - 1) {
            	activity.enterImg.setVisibility(ImageView.VISIBLE);
            	activity.enterImg.setOnClickListener(new GuideEnterClickListener(this));
            } else {
            	activity.enterImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getCount() {
        return activity.loadingImages.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView(activity.pager.findViewForPosition(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        boolean b = false;
        // Pages may be wrapped in a PageContainer, so the wrapper's first child is what gets
        // compared with the object returned by instantiateItem.
        if (view instanceof PageContainer) {
            View contentView = ((PageContainer) view).getChildAt(0);
            b = (contentView == object);
        } else {
            b = (view == object);
        }
        return b;
    }

    @Override
    public void onPageSelected(int position) {
        try {

            for (int i = 0; i < activity.dotImages.length; i++) {
                // The modulo keeps the highlighted index within the image count if the position
                // ever exceeds it.
                if (i == position % activity.loadingImages.length) {
                	activity.dotImages[i].setBackgroundResource(R.drawable.img_round_orange_14x14);
                } else {
                	activity.dotImages[i].setBackgroundResource(R.drawable.img_round_gray_14x14);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
