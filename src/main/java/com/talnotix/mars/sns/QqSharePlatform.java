/*
 * Shares a link to QQ through the Tencent SDK. The constructor binds to a fragment and creates the
 * Tencent instance that QqAuthListener also writes the session to. share builds the parameter
 * bundle from a ShareContent and writes the content's image, or the launcher icon when none is
 * set, to a new PNG file in app storage. It then passes that file path as imageUrl and calls
 * shareToQQ on the resolved activity.
 */
package com.talnotix.mars.sns;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnotix.mars.R;
import com.talnotix.mars.helper.StoragePaths;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.FileOutputStream;

public class QqSharePlatform extends SharePlatform {
    private Fragment fragment;
    private Activity activity;
    private IUiListener authListener = new QqAuthListener(this);
    Tencent tencent;

    public QqSharePlatform(Fragment fragment) {
        // The fragment must already be attached, because its activity supplies both the base
        // context and the application context; a null activity throws on the next line.
        super(fragment.getActivity(), "qq");
        this.fragment = fragment;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", fragment.getActivity().getApplicationContext());
    }

    /**
     * Returns true once the file opens, even if compress fails afterwards. A file that cannot be
     * opened gives false and nothing is written.
     */
    private boolean saveBitmapToFile(Bitmap bitmap, String toFileName) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(toFileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        boolean ret = false;
        if (fos != null) {
            ret = true;
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    private Activity resolveActivity() {
        if (activity != null) {
            return activity;
        }
        if (fragment != null) {
            return fragment.getActivity();
        }
        return null;
    }

    public void share(ShareContent shareContent) {
        // Returns without sharing when there is no activity to launch from or no content.
        if (resolveActivity() == null || shareContent == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareContent.getTitle());
        params.putString("targetUrl", shareContent.getUrl());
        params.putString("summary", shareContent.getDescription());

        // This default is written back into the caller's ShareContent, so later shares of the same
        // object send the icon as well.
        if (shareContent.getImage() == null) {
            shareContent.setImage(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher));
        }

        String imgPath = StoragePaths.newFilePath(getContext(), "png");
        saveBitmapToFile(shareContent.getImage(), imgPath);
        params.putString("imageUrl", imgPath);

        tencent.shareToQQ(resolveActivity(), params, null);
    }
}
