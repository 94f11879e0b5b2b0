// A stand-in for the Baidu Location SDK (com.baidu.location), which no registry serves.
// It declares the listener the app registers, so the app's code compiles and runs.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
