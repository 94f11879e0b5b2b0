// A stand-in for the Baidu Location SDK (com.baidu.location), which no registry serves.
// It keeps the context and the registered listeners, with no positioning and no network,
// so the app's code runs.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    public LocationClient(Context context) {
        this.context = context;
    }

    /**
     * Listeners are stored but never called; the SDK passes them positions.
     */
    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
