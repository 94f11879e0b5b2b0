package com.bravilia.xinwowalletsalesman.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiRequest;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.http.HttpClient;
import com.bravilia.xinwowalletsalesman.http.ResponseEvent;
import com.bravilia.xinwowalletsalesman.http.ResponseListener;
import com.bravilia.xinwowalletsalesman.model2.CountInfo;
import com.bravilia.xinwowalletsalesman.parser2.TalkParser;
import com.bravilia.xinwowalletsalesman.util.Logger;

/**
 * 拉取新留言：请求 getMailPath，TalkParser 把留言写入 T_TALK / T_SHOPS，
 * 有新留言时置 msg_un_read 并发送 PrefKeys.talkAction 广播。
 */
public final class TalkManager implements ResponseListener {

    /** 请求一直没有回调（如登录失效）时，超过这个时间视为已结束 */
    private static final long REQUEST_TIMEOUT = 30 * 1000L;

    private static TalkManager instance = null;

    private final Context context;
    private boolean requesting = false;
    private long lastRequestTime = 0;

    private TalkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TalkManager getInstance(Context context) {
        if (instance == null) {
            instance = new TalkManager(context);
        }
        return instance;
    }

    /**
     * 同一时间只发一个请求：本请求的回复里 im_count 大于 0 时，
     * ApiRequest 会再次调用这里，此时请求仍在进行中，直接返回，不会循环。
     */
    public synchronized void checkUnread() {
        String userId = UserSession.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (requesting && now - lastRequestTime < REQUEST_TIMEOUT) {
            return;
        }
        requesting = true;
        lastRequestTime = now;
        HttpClient.post(new RequestParams(), new ApiRequest(context, ApiUrls.getMailPath,
                null, 1, new TalkParser(context, userId), this));
    }

    @Override
    public final void onSuccess(ResponseEvent event) {
        synchronized (this) {
            requesting = false;
        }
        CountInfo info = (CountInfo) event.data;
        if (info != null && info.count > 0) {
            Logger.log("TalkManager", "new talk count = " + info.count);
            SharedPreferences.Editor editor = context.getSharedPreferences("braviliaUser",
                    Context.MODE_PRIVATE).edit();
            editor.putBoolean("msg_un_read", true);
            editor.commit();
            Intent intent = new Intent(PrefKeys.talkAction);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public final void onFailure(ResponseEvent event) {
        synchronized (this) {
            requesting = false;
        }
    }
}
