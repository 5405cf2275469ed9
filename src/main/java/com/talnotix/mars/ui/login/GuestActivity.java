/*
 * Web screen for guests: after the base web setup it sets the title and loads the guest page.
 */
package com.talnotix.mars.ui.login;

import android.os.Bundle;

import com.talnotix.mars.common.WebActivity;

public class GuestActivity extends WebActivity {
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setTitle("瞄一瞄");
        loadUrl("http://www.guestsite.example/app/guest/");
    }
}
