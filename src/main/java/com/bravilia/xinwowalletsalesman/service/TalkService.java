package com.bravilia.xinwowalletsalesman.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.common.user.UserSession;
import com.bravilia.xinwowalletsalesman.util.Logger;

/**
 * 定时检查新留言的服务。每次 startService 带 "period"（毫秒）时按新的间隔重新安排，
 * 只保留一个定时任务；每到时间在有登录用户时调用 TalkManager.checkUnread()。
 */
public class TalkService extends Service {

    /** 间隔下限 1 秒 */
    private static final long MIN_PERIOD = 1000L;
    /** 间隔上限 10 分钟（配置未下发时默认值 5000 会被当作秒，乘 1000 后过大） */
    private static final long MAX_PERIOD = 10 * 60 * 1000L;

    private Handler handler;
    private long period = 0;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // 没有登录用户时不请求，但继续按间隔检查，登录后即可恢复
            if (!TextUtils.isEmpty(UserSession.getUserId(TalkService.this))) {
                TalkManager.getInstance(TalkService.this).checkUnread();
            }
            if (period > 0) {
                handler.postDelayed(this, period);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int newPeriod = intent != null ? intent.getIntExtra("period", 0) : 0;
        // 0 或负数不改变当前安排
        if (newPeriod > 0) {
            period = Math.max(MIN_PERIOD, Math.min(MAX_PERIOD, newPeriod));
            Logger.log("TalkService", "period = " + period);
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, period);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        period = 0;
        super.onDestroy();
    }
}
