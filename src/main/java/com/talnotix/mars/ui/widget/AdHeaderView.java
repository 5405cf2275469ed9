/*
 * Wraps an existing banner view. The image view is looked up once in the constructor, setAd shows
 * or hides the whole view and loads the ad image URL, and the close control's listener is attached
 * on demand.
 */
package com.talnotix.mars.ui.widget;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talnotix.mars.R;
import com.talnotix.mars.api.model.AdItem;

/**
 * The ad banner in a given view: its @id/item_net_image_view shows the ad image, its @id/ll_close
 * gets the close listener. No ad hides the banner.
 */
public class AdHeaderView {
    private final View view;
    private final NetworkImageViewExt image;

    public AdHeaderView(FragmentActivity activity, View view) {
        this.view = view;
        image = (NetworkImageViewExt) view.findViewById(R.id.item_net_image_view);
    }

    public View getView() {
        return view;
    }

    public void setAd(AdItem ad) {
        // GONE rather than INVISIBLE, so a missing ad takes no space in the layout.
        view.setVisibility(ad != null ? View.VISIBLE : View.GONE);
        if (ad != null) {
            image.setImageUrl(ad.image);
        }
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        // This only attaches the listener; hiding the banner on close is up to that listener.
        view.findViewById(R.id.ll_close).setOnClickListener(listener);
    }
}
