// A stand-in for the Baidu Location SDK (com.baidu.location), which no registry serves.
// It holds one location fix as plain values, so the app's code runs.
package com.baidu.location;

/**
 * Nothing sets these fields, so every getter gives null or zero, unlike a real fix.
 */
public class BDLocation {

    private String time;
    private int locType;
    private double latitude;
    private double longitude;
    private float radius;

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
