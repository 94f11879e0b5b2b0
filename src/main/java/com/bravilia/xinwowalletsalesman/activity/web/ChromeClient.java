package com.bravilia.xinwowalletsalesman.activity.web;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that SimpleWebActivity installs on its WebView. Progress updates are ignored,
 * and JavaScript alerts go straight to the default WebChromeClient handling, so they behave as if
 * no custom chrome client were set.
 */
final class ChromeClient extends WebChromeClient {
	final SimpleWebActivity activity;

	ChromeClient(SimpleWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

}
