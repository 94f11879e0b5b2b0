/*
 * Lazily creates one process-wide holder whose IWXAPI is created and registered under the app id.
 * The Context from the first getInstance call is kept and reused, and contexts passed by later
 * callers are ignored.
 */
package com.bravilia.xinwowalletsalesman.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信API的单例化
 */
public final class WXApiHolder {

	private Context context = null;
	private static WXApiHolder instance = null;
	private IWXAPI api = null;
	private static boolean registered = false;

	public static WXApiHolder getInstance(Context context) {
		if (instance == null) {
			instance = new WXApiHolder(context);
			registered = false;
		}
		return instance;
	}

	public final IWXAPI getApi() {
		if (this.api == null)
			initApi();
		return this.api;
	}

	public final void initApi() {
		this.api = WXAPIFactory.createWXAPI(this.context, "YOUR_WX_APP_ID", false);
		this.api.registerApp("YOUR_WX_APP_ID");
		registered = true;
	}

	/**
	 * Replaces any existing api with a fresh one, whereas getApi creates one only when none
	 * exists; WXEntryActivity calls this on every onCreate.
	 */
	public final void createApi() {
		this.api = WXAPIFactory.createWXAPI(this.context, "YOUR_WX_APP_ID");
		this.api.registerApp("YOUR_WX_APP_ID");
		registered = true;
	}

	private WXApiHolder(Context context) {
		this.context = context;
		initApi();
	}

}
