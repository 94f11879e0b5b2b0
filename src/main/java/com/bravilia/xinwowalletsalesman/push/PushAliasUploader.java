/*
 * Sends the JPush alias to the server as the jpush_alias form field through a shared, lazily
 * created instance. Replies are parsed by AliasCallback and go to callbacks with empty bodies, so
 * nothing is done with the outcome.
 */
package com.bravilia.xinwowalletsalesman.push;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.Logger;

/**
 * Uploads the push alias to the server.
 */
public final class PushAliasUploader implements ResponseListener {

	private static PushAliasUploader instance = null;

	/**
	 * synchronized so two threads calling at the same moment still get one shared instance.
	 */
	public static synchronized PushAliasUploader getInstance() {
		if (instance == null) {
			instance = new PushAliasUploader();
		}
		return instance;
	}

	public PushAliasUploader() {
	}

	public final void uploadAlias(final Context ctx, final String jSalesAlias) {
		Logger.d("MyReceiver", "upLoadData ");
		ctx.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);

		RequestParams params = new RequestParams();
		params.put("jpush_alias", jSalesAlias);

		// Request code 101 and a null tag; AliasCallback yields null data for any reply.
		ApiRequest request = new ApiRequest(ctx, ApiUrls.addPushBaiduInfoPath,
				null, 101, new AliasCallback(this), this);
		HttpClient.post(params, request);
	}

	@Override
	public final void onSuccess(final ResponseEvent event) {
	}

	@Override
	public final void onFailure(final ResponseEvent event) {
	}
}
