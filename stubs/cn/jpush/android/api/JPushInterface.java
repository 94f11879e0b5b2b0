// A stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves.
// It keeps the push state the app sets (debug mode, initialised, stopped or resumed, alias)
// in memory, with no network, so the app's code runs. deliver() hands a custom message to the app
// as the SDK does: a broadcast with the message text, to the app's own receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;
    private static String alias;

    public static synchronized void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static synchronized void init(Context context) {
        // This stub only sets a flag, while the real JPush init also starts the SDK's push service
        // and registers the device.
        initialized = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Keeps the alias and reports success (0) to the callback, as the SDK does once it has set it.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
        }
        if (callback != null) {
            // The stub calls back at once on the caller's thread, while the real SDK answers
            // later, once its server has replied.
            callback.gotResult(0, newAlias, null);
        }
    }

    /** A custom message from the push server reaches the app, unless push is stopped. */
    public static void deliver(Context context, String message) {
        if (!isPushStopped(context)) {
            context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                    .putExtra(EXTRA_MESSAGE, message));
        }
    }
}
