// A stand-in for the Baidu Location SDK's geofence client (com.baidu.location), which no
// registry serves. It keeps the context it is made with, so the app's code runs.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

    private final Context context;

    public GeofenceClient(Context context) {
        this.context = context;
    }
}
