package com.bravilia.xinwowalletsalesman.push;

import android.content.Context;

import com.a.a.a.y;
import com.bravilia.xinwowalletsalesman.network.ApiRequest;
import com.bravilia.xinwowalletsalesman.network.ApiUrls;
import com.bravilia.xinwowalletsalesman.network.HttpClient;
import com.bravilia.xinwowalletsalesman.network.ResponseEvent;
import com.bravilia.xinwowalletsalesman.network.ResponseListener;
import com.bravilia.xinwowalletsalesman.util.Logger;

/**
 * Uploads the push alias to the server.
 */
public final class PushAliasUploader implements ResponseListener {

	private static PushAliasUploader instance = null;

	/**
	 * Created on first use. It is synchronized so concurrent callers get the same instance,
	 * although the public constructor still allows others.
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

		y params = new y();
		params.a("jpush_alias", jSalesAlias);

		// No tag is passed and the code is 101. AliasCallback parses every response to null, and
		// both callbacks here ignore the result.
		ApiRequest request = new ApiRequest(ctx, ApiUrls.UPLOAD_ALIAS,
				null, 101, new AliasCallback(this), this);
		HttpClient.execute(params, request);
	}

	@Override
	public final void onSuccess(final ResponseEvent event) {
	}

	@Override
	public final void onFailure(final ResponseEvent event) {
	}
}
