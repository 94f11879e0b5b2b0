/*
 * Stand-in for Baidu Mobstat's StatService (mtj-sdk). The served jar (4.0.7.6) does not load on a
 * desktop JVM: its classes fail bytecode verification ("Expecting a stackmap frame"), so every
 * screen would fail under Robolectric. This keeps the settings and the pages that are open, and
 * sends nothing.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    public static final int EXCEPTION_LOG = 1;

    static String appKey;
    static String channel;
    static int on;
    static int senderDelay;
    static boolean debug;
    /** Pages started and not yet ended, in order. */
    static final List<String> openPages = new ArrayList<>();

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * The context and save flag are ignored here, while the SDK can keep the channel when save is
     * true.
     */
    public static void setAppChannel(Context context, String appChannel, boolean save) {
        channel = appChannel;
    }

    public static void setOn(Context context, int flags) {
        on |= flags;
    }

    public static void setLogSenderDelayed(int seconds) {
        senderDelay = seconds;
    }

    public static void setDebugOn(boolean on) {
        debug = on;
    }

    /**
     * Empty here, whereas the SDK ends the page visit that its onResume began.
     */
    public static void onPause(Activity activity) {
    }

    public static synchronized void onPageStart(Context context, String page) {
        openPages.add(page);
    }

    public static synchronized void onPageEnd(Context context, String page) {
        openPages.remove(page);
    }
}
