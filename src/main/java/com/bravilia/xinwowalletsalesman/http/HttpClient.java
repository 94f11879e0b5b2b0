package com.bravilia.xinwowalletsalesman.http;

import android.content.Context;

import com.a.a.a.m;
import com.a.a.a.t;
import com.a.a.a.v;
import com.a.a.a.y;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.global.MyApplication;
import com.bravilia.xinwowalletsalesman.push.ChannelUtil;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

public final class HttpClient {
    /**
     * One client is shared by the whole process and is built on the first request.
     */
    private static com.a.a.a.a_2 httpClient = null;

    private static com.a.a.a.a_2 getClient(Context context) {
        if (httpClient == null) {
            httpClient = new com.a.a.a.a_2();
            httpClient.b();
            httpClient.c();
            httpClient.a();
            httpClient.a(t.a());

            v myCookieStore = new v(MyApplication.getInstance().getApplicationContext());
            httpClient.a(myCookieStore);
        }
        // The cookie header is set again on every call, so a changed or cleared session cookie
        // applies to the next request.
        String cookie = UserSession.getCookie(context);
        httpClient.a("cookie", cookie);
        return httpClient;
    }

    /**
     * Every post and get carries these fields; channel takes the "server" meta-data value.
     */
    private static void addCommonParams(Context context, y params) {
        params.a("device_id", UserSession.getDeviceId(context));
        params.a("user_id", UserSession.getUserId(context));
        params.a("platform", "android");
        params.a("app", "wallet_business");
        params.a("version", SystemUtils.getAppVersionName(context));
        params.a("channel", ChannelUtil.getMetaData(context, "server"));
    }

    public static void post(y params, ApiRequest request) {
        Context context = request.getContext();
        addCommonParams(context, params);
        getClient(context).a(buildUrl(request.getUrl()), params, request);
    }

    public static void get(y params, ApiRequest request) {
        Context context = request.getContext();
        addCommonParams(context, params);
        String url = buildUrl(request.getUrl());
        getClient(context).b(url, params, request);
    }

    private static String buildUrl(String path) {
        return ApiUrls.getInstance().getBaseUrl() + path;
    }

    /**
     * absoluteUrl is used as given, with no base URL prefix.
     */
    public static void sendGet(Context context, String absoluteUrl, m responseHandler) {
        y params = new y();
        addCommonParams(context, params);

        com.a.a.a.a_2 client = getClient(context);
        if (client != null) {
            client.a(absoluteUrl, responseHandler);
        }
    }
}
