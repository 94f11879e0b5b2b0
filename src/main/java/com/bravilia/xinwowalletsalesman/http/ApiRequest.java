/*
 * Handles the reply to one API call made through HttpClient and turns it into a ResponseEvent for
 * a ResponseListener. On a successful HTTP reply it stores the first Set-Cookie header, parses the
 * body with the supplied ResponseParser and refreshes unread talk when the reply reports messages.
 * It then routes by errorCode: 0 goes to onSuccess, 1 clears the stored login and opens the login
 * screen, and any other value goes to onFailure. HTTP failures go straight to onFailure carrying
 * the status code, and the url, tag and requestCode are copied onto each event delivered to the
 * listener.
 */
package com.bravilia.xinwowalletsalesman.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.activity.LoginActivity;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.global.MyApplication;
import com.bravilia.xinwowalletsalesman.service.TalkManager;

import org.apache.http.Header;
import org.json.JSONException;

public final class ApiRequest extends AsyncHttpResponseHandler {
    private ResponseParser parser;
    private ResponseListener listener;
    private Context context;
    private String url;
    private int requestCode;
    private Object tag;

    /**
     * url is a path relative to the base URL, which HttpClient prepends; context is also used for
     * preferences and for starting the login screen.
     */
    public ApiRequest(Context context, String url, Object tag, int requestCode,
                      ResponseParser parser, ResponseListener listener) {
        this.parser = parser;
        this.listener = listener;
        this.context = context;
        this.url = url;
        this.tag = tag;
        this.requestCode = requestCode;
    }

    public final Context getContext() {
        return context;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {

        // Only the first Set-Cookie header is kept, stored under "Set-Cookie" in the "braviliaUser"
        // preferences.
        for (int i = 0, len = headers.length; i < len; i++) {

            Header header = headers[i];
            if (!"Set-Cookie".equalsIgnoreCase(header.getName())) {
                continue;
            }

            String cookieStr = header.getValue();
            SharedPreferences sharedPreferences = context.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Set-Cookie", cookieStr);
            editor.commit();

            break;
        }
        
        if (listener != null) {
            // The body is decoded with the platform default charset.
            String content = new String(response);
            ResponseEvent event = null;
            try {
                // parser must be non-null whenever listener is. A JSONException (a body that is
                // not the JSON envelope) yields a fresh event whose errorCode is -1, so it is
                // delivered to onFailure.
                event = parser.parse(content);
            } catch (JSONException e) {
                event = new ResponseEvent();
                event.errorCode = -1;
            }
            if (event.imCount > 0) { //后端返回了留言数量
                TalkManager.getInstance(context).checkUnread();
            }
            // The parser never sets these, so they are copied here for the listener to match the
            // event to its request.
            event.requestCode = requestCode;
            event.tag = tag;
            event.url = url;
            // An empty body gives a parsed event with errorCode 0 and null data, which still
            // reaches onSuccess.
            if (event.errorCode == 0) {
                listener.onSuccess(event);
            } else if (event.errorCode == 1) {
                // 登录失效：清除本地登录信息并跳转到登录页
                SharedPreferences sharedPreferences = context.getSharedPreferences("braviliaUser", Context.MODE_PRIVATE);
                // Clears only when a user id is stored. editor.clear() wipes all of "braviliaUser",
                // including the cookie saved above.
                if (!TextUtils.isEmpty(UserSession.getUserId(context))) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    UserSession.setCookie("");
                    editor.clear();
                    editor.commit();

                    MyApplication application = MyApplication.getInstance();
                    // The login screen is opened only when none is already on the stack and the
                    // context is a BaseActivity; in every errorCode 1 case the listener gets no
                    // callback.
                    if (!application.hasActivity(LoginActivity.class)) {
                        if (context instanceof BaseActivity) {
                            application.clearActivities();
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            intent.setClass(context, LoginActivity.class);
                            ((BaseActivity)context).startActivity(intent);
                        }
                    }
                }
            } else {
                listener.onFailure(event);
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (listener != null) {
            ResponseEvent event = new ResponseEvent();
            event.requestCode = requestCode;
            event.tag = tag;
            event.url = url;
            // The HTTP status code becomes errorCode; the body and the error are not passed on.
            event.errorCode = statusCode;
            listener.onFailure(event);
        }
    }
}
