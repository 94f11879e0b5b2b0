/*
 * Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common). The served AAR (9.8.9) does not
 * load on a desktop JVM: its classes fail bytecode verification ("Expecting a stackmap frame"),
 * so every screen would fail under Robolectric. This counts the events and keeps the pages that
 * are open, and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** How often each event was reported. */
    static final Map<String, Integer> events = new HashMap<>();
    /** Pages started and not yet ended, in order. */
    static final List<String> openPages = new ArrayList<>();
    static int resumed;

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = events.get(eventId);
        events.put(eventId, count == null ? 1 : count + 1);
    }

    public static synchronized void onPageStart(String page) {
        openPages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        openPages.remove(page);
    }

    /**
     * Only a counter here, where the SDK starts timing the session; an onPause without an onResume
     * makes resumed negative.
     */
    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        resumed--;
    }
}
