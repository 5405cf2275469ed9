/*
 * Shows a URL in a WebView under a custom action bar whose back button closes the screen, with the
 * title taken from the launching Intent. JavaScript is enabled, and a WebJsHandler is exposed to
 * page scripts under the name handler. Page events go to a WebActivityClient, and the user agent
 * comes from the session's app config. Other code can add views above and below the page through
 * the header and footer containers.
 */
package com.talnotix.mars.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnotix.mars.R;
import com.talnotix.mars.session.SessionManager;

public class WebActivity extends BaseActivity implements View.OnClickListener {
	ProgressBar progressBar;
	private TextView titleView;
	private WebView webView;
	private LinearLayout headerContainer;
	private LinearLayout footerContainer;
	String title = "";
	private String url = "";
	String callbackResult = "";
	String jsData = "";
	private boolean forward = false;

	public static void start(Context context, String url, String title) {
		startWithForward(context, url, title, false);
	}

	public static void startWithForward(Context context, String url, String title, boolean forward) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("forward", forward);
		context.startActivity(intent);
	}

	/**
	 * The containers are looked up in onInit, so header and footer views can be added or removed
	 * only after onInit has run.
	 */
	public void addFooterView(View view) {
		footerContainer.addView(view);
	}

	public void addHeaderView(View view) {
		headerContainer.addView(view);
	}

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
			forward = intent.getBooleanExtra("forward", false);
		}
		// titleView already exists because BaseActivity.onCreate calls setLayout before onInit.
		titleView.setText(title);
		headerContainer = (LinearLayout) findViewById(R.id.web_header_container);
		footerContainer = (LinearLayout) findViewById(R.id.web_footer_container);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		webView = (WebView) findViewById(R.id.web_web_view);
		progressBar.setVisibility(View.GONE);
		webView.setWebViewClient(new WebActivityClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the methods WebJsHandler exposes to JavaScript through the global
		// object handler.
		webView.addJavascriptInterface(new WebJsHandler(this), "handler");
		webView.getSettings().setUserAgentString(SessionManager.getInstance().getAppConfig().getUserAgent());
		// Loads the starting URL last, once the client, JavaScript and user agent are set, so the
		// first request already uses them.
		loadUrl(url);
	}

	public void loadUrl(String url) {
		this.url = url;
		// Records the URL even when it is empty, but loads only non-empty ones.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_web);
		// The action bar is set here, before BaseActivity calls onInit, so its back button and
		// title view exist early.
		setCustomActionBar(R.layout.actionbar_layout);
		findViewById(R.id.actionBar_back).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.actionBar_title_txt);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionBar_back: {
				finish();
				break;
			}
			default: {

			}
		}
	}

	public void removeFooterView(View view) {
		footerContainer.removeView(view);
	}

	public void removeHeaderView(View view) {
		headerContainer.removeView(view);
	}
}
