// A stand-in for the Bugtags SDK (com.bugtags.library), which no registry serves.
// It keeps what the app hands it (app key, invoke event, the resumed activity, the last touch)
// in memory and reports nothing anywhere, so the app's code runs.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public class Bugtags {

    private static String appKey;
    private static Application application;
    private static int invokeEvent;
    private static Activity resumedActivity;
    private static long lastTouchTime;

    public static synchronized void start(String key, Application app, int event) {
        appKey = key;
        application = app;
        invokeEvent = event;
    }

    public static synchronized void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static synchronized void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static synchronized void onDispatchTouchEvent(Activity activity, MotionEvent event) {
        if (event != null) {
            lastTouchTime = event.getEventTime();
        }
    }
}
