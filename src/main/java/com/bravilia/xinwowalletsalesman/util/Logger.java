package com.bravilia.xinwowalletsalesman.util;

import android.util.Log;

import com.bravilia.xinwowalletsalesman.global.GlobalFlags;

/**
 * 日志工具. log, debug and d write only while GlobalFlags.debugEnabled is set; info and error
 * always write.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        if (GlobalFlags.debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
