/*
 * WebViewClient attached by SimpleWebActivity. Each override only calls super, so request
 * interception and page start and finish events keep their defaults. Because a client is set,
 * links the user follows load inside this WebView and not in an external browser.
 */
package com.bravilia.xinwowalletsalesman.activity.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
	final SimpleWebActivity activity;

	WebPageClient(SimpleWebActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

}
