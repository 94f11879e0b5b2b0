/*
 * Thread named "DataLoader" that opens and closes a writable DatabaseHelper once for every
 * LoadMode. Failures are logged rather than thrown, and nothing is reported back to the caller.
 */
package com.bravilia.xinwowalletsalesman.loader;

import android.content.Context;

import com.bravilia.xinwowalletsalesman.db.DatabaseHelper;
import com.bravilia.xinwowalletsalesman.util.Logger;

/**
 * 启动页离开时在后台做的预加载。只保留应用的 Context，启动页结束后照常运行，结果不回传。
 */
public final class DataLoader extends Thread {

    private final LoadMode mode;
    private final Context context;

    public DataLoader(LoadMode mode, Context context) {
        super("DataLoader");
        this.mode = mode;
        // The application context is kept, so the thread does not hold the passed activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void run() {
        switch (mode) {
            case DEFAULT:
            default:
                // 打开一次可写数据库，让建表和升级在后台线程完成，而不是在首个页面的主线程里
                DatabaseHelper helper = new DatabaseHelper(context);
                try {
                    helper.getWritableDatabase();
                } catch (Exception e) {
                    Logger.log("DataLoader", "open database failed: " + e);
                } finally {
                    // Closed in finally, so the helper is released even when opening fails.
                    helper.close();
                }
                break;
        }
    }
}
