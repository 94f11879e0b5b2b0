/*
 * Sends API requests through one shared AsyncHttpClient. post and get add the common device, user,
 * platform, app, version and channel parameters to the caller's params. They then prefix the
 * request's path with the ApiUrls base URL and hand the ApiRequest to the client as its response
 * handler. sendGet does the same for an already absolute URL with fresh params. getClient builds
 * the client on first use and sets the session cookie header on every call.
 */
package com.bravilia.xinwowalletsalesman.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.global.MyApplication;
import com.bravilia.xinwowalletsalesman.push.ChannelUtil;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

public final class HttpClient {
    private static AsyncHttpClient httpClient = null;

    /**
     * Timeouts are 20 s with one retry after 1000 ms; cookies persist through a
     * PersistentCookieStore built on the application context, not the caller's context.
     */
    private static AsyncHttpClient getClient(Context context) {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
            httpClient.setTimeout(20 * 1000);
            httpClient.setMaxRetriesAndTimeout(1, 1000);
            httpClient.setEnableRedirects(true);
            httpClient.setSSLSocketFactory(MySSLSocketFactory.getFixedSocketFactory());

            PersistentCookieStore myCookieStore = new PersistentCookieStore(MyApplication.getInstance().getApplicationContext());
            httpClient.setCookieStore(myCookieStore);
        }
        // Runs on every call, so the shared client carries whatever cookie UserSession holds at
        // the time of the latest request.
        String cookie = UserSession.getCookie(context);
        httpClient.addHeader("cookie", cookie);
        return httpClient;
    }

    /**
     * Writes into the caller's params object rather than a copy.
     */
    private static void addCommonParams(Context context, RequestParams params) {
        params.put("device_id", UserSession.getDeviceId(context));
        params.put("user_id", UserSession.getUserId(context));
        params.put("platform", "android");
        params.put("app", "wallet_business");
        params.put("version", SystemUtils.getAppVersionName(context));
        params.put("channel", ChannelUtil.getMetaData(context, "server"));
    }

    public static void post(RequestParams params, ApiRequest request) {
        Context context = request.getContext();
        addCommonParams(context, params);
        getClient(context).post(buildUrl(request.getUrl()), params, request);
    }

    public static void get(RequestParams params, ApiRequest request) {
        Context context = request.getContext();
        addCommonParams(context, params);
        String url = buildUrl(request.getUrl());
        getClient(context).get(url, params, request);
    }

    private static String buildUrl(String path) {
        return ApiUrls.getInstance().getBaseUrl() + path;
    }

    /**
     * absoluteUrl is used as given; the ApiUrls base URL is not prepended.
     */
    public static void sendGet(Context context, String absoluteUrl, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        addCommonParams(context, params);

        AsyncHttpClient client = getClient(context);
        if (client != null) {
            client.get(absoluteUrl, params, responseHandler);
        }
    }
}
