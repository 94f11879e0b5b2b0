/*
 * Full-screen WebView screen for one BaseInfo item passed in the launch intent. onCreate reads the
 * item, configures the WebView, attaches WebPageClient and ChromeClient, and loads item.url. The
 * share button is hidden unless item.flagged is set. Lifecycle callbacks use reflection to forward
 * pause and resume to the WebView and, below API 17, to toggle platform notifications. Subclasses
 * reach webView, webItem, shareButton and context directly, and call setShareListener once
 * onCreate has filled them.
 */
package com.bravilia.xinwowalletsalesman.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.model.BaseInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimpleWebActivity extends BaseActivity {
	/**
	 * The "webItem" extra key must match the one onCreate reads back.
	 */
	public static void launch(Context context, BaseInfo item) {
		Intent intent = new Intent(context, SimpleWebActivity.class);
		intent.putExtra("webItem", item);
		context.startActivity(intent);
	}

	/**
	 * Set only below JELLY_BEAN_MR1 and only when the lookup succeeds; while null, onResume and
	 * onPause skip the notification toggling.
	 */
	private Method enableNotificationsMethod = null;

	private Method disableNotificationsMethod = null;

	private RelativeLayout webViewLayout;

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings({ "deprecation", "static-access" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field so share listeners and ShareImageTask can pass it to WeChatShare.
		this.context = this;
		setContentView(R.layout.fragment_square);
		shareButton = findViewById(R.id.btn_share);
		this.webViewLayout = ((RelativeLayout) this.findViewById(R.id.layoutWebView));

		// 分享页面
		this.webItem = (BaseInfo) getIntent().getSerializableExtra("webItem");

		// Initialize webview settings.
		this.webView = (WebView) this.findViewById(R.id.webview);
		WebSettings webSetting = this.webView.getSettings();
		// Every load goes to the network, so reload always fetches fresh content.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.webView.setBackgroundColor(Color.WHITE);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setSupportZoom(true);
		webSetting.supportMultipleWindows();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
		webSetting.setLoadWithOverviewMode(true);// 页面缩放至屏幕大小

		// From API 17 this activity is exposed to page scripts as "myWebView". On API 11 to 16 no
		// interface is added, and three named interfaces are removed instead. Below 11 neither
		// branch runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.webView.addJavascriptInterface(this, "myWebView");
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
			this.webView.removeJavascriptInterface("accessibility");
			this.webView.removeJavascriptInterface("accessibilityTraversal");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webSetting.setAllowContentAccess(true);
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				this.enableNotificationsMethod = WebView.class.getMethod("enablePlatformNotifications");
				this.disableNotificationsMethod = WebView.class.getMethod("disablePlatformNotifications");
			} catch (NoSuchMethodException e) {
				this.enableNotificationsMethod = null;
				this.disableNotificationsMethod = null;
				e.printStackTrace();
			}
		}
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		// setPluginsEnabled is looked up by name at runtime, so a missing method only logs an
		// exception. On these API levels the window is also given the hardware acceleration flag.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				Method pluginEnabled = Class.forName("android.webkit.WebSettings")
					.getMethod("setPluginsEnabled", new Class[] { Boolean.TYPE });
				if (pluginEnabled != null) {
					try {
						pluginEnabled.invoke(webSetting, new Object[] { Boolean.TRUE });
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			new ActivityHolder(this);
			this.webView.getSettings().setDomStorageEnabled(true);
		}
		this.webView.clearFocus();
		this.webView.clearView();
		this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		this.webView.setWebViewClient(new WebPageClient(this));
		this.webView.setWebChromeClient(new ChromeClient(this));

		// The page starts loading only after both clients are attached, so they see its first
		// callbacks.
		this.webView.loadUrl(this.webItem.url);

		// Unflagged items keep the button hidden; setShareListener also refuses to reveal it for
		// them.
		if (!webItem.flagged) {
			shareButton.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onResume() {
		// Notifications are enabled before super.onResume and disabled after super.onPause,
		// bracketing the visible period.
		if (this.enableNotificationsMethod != null) {
			try {
				this.enableNotificationsMethod.invoke(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		super.onResume();
		if (this.webView != null) {
			this.callWebView("onResume");
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onPause() {
		super.onPause();
		if (this.disableNotificationsMethod != null) {
			try {
				this.disableNotificationsMethod.invoke(null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		if (this.webView != null) {
			this.callWebView("onPause");
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its layout before destroy. The field is then nulled, so
		// later null checks in callWebView, onBtnClick and goBackOrFinish skip it.
		if (this.webView != null) {
			this.webViewLayout.removeView(this.webView);
			this.webView.setFocusable(true);
			this.webView.removeAllViews();
			this.webView.clearHistory();
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	/**
	 * Resolves a public no-argument WebView method by name at runtime. Any lookup or invocation
	 * failure is caught and logged, so the lifecycle callback still completes.
	 */
	private void callWebView(String method) {
		if (this.webView != null) {
			try {
				Method webViewMethod = WebView.class.getMethod(method);
				webViewMethod.invoke(this.webView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles only the back and refresh ids; clicks from any other view are ignored.
	 */
	public void onBtnClick(View button) {
		int id = button.getId();
		if (R.id.btn_back == id) {
			this.goBackOrFinish();
		} else if (R.id.btn_refresh == id) {
			if (this.webView != null) {
				this.webView.reload();
			}
		}
	}

	/**
	 * Steps back through WebView history first, and finishes the activity only when there is no
	 * history or the WebView is gone.
	 */
	private void goBackOrFinish() {
		if ((this.webView != null) && (this.webView.canGoBack())) {
			this.webView.goBack();
		} else {
			this.finish();
		}
	}

	protected WebView webView;

	protected BaseInfo webItem;

	protected View shareButton;

	protected Context context;

	/**
	 * Back is always consumed and returns true, so the default finish never runs directly. Other
	 * keys fall through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.goBackOrFinish();
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	/**
	 * All three conditions must hold; otherwise the button keeps whatever visibility onCreate gave
	 * it. It is called after onCreate has set webItem and shareButton.
	 */
	protected final void setShareListener(View.OnClickListener listener) {
		if ((this.webItem == null) || (!this.webItem.flagged) || (this.shareButton == null)) {
			return;
		}
		this.shareButton.setVisibility(View.VISIBLE);
		this.shareButton.setOnClickListener(listener);
	}
}
