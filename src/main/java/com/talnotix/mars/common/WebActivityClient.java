/*
 * Web view client that drives WebActivity's page-load UI: it shows the progress bar when a page
 * starts, and when the page finishes it hides the bar, fills in a missing title, stores the page
 * title as the callback result and runs a script that sends the page's description meta content to
 * a JavaScript handler.
 */
package com.talnotix.mars.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebActivityClient extends WebViewClient {
    final WebActivity activity;

    WebActivityClient(WebActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Calls window.handler.data with the content of the first element named "description"; if
        // the page has no such element, the script fails inside the page and data is never called.
        view.loadUrl("javascript:window.handler.data(document.getElementsByName('description')[0].getAttribute('content'));");
        activity.progressBar.setVisibility(View.GONE);
        // Only an empty title is replaced, so a given title survives later page loads, and once
        // filled the first page's title stays.
        if (TextUtils.isEmpty(activity.title)) {
            activity.title = view.getTitle();
            activity.setTitle(activity.title);
        }
        // Set on every finish regardless of the shown title, so it holds the latest page's title.
        activity.callbackResult = view.getTitle();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

}
