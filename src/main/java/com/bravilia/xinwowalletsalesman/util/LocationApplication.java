/*
 * An Application subclass that builds the location client with its listener, a geofence client and
 * the vibrator service when the process starts. It then creates the storage folders through
 * StoragePaths. The static instance is set only once onCreate runs, so code that reads it earlier
 * sees null.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.app.Service;
import android.os.Vibrator;
import android.widget.TextView;

import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.bravilia.xinwowalletsalesman.global.MyApplication;

/**
 * Sets up the location and geofence clients once per process and exposes this instance through
 * instance.
 */
public class LocationApplication extends MyApplication {
	public LocationClient locationClient;
	public LocationListener locationListener;
	public GeofenceClient geofenceClient;
	public Vibrator vibrator;
	public static LocationApplication instance = null;

	public TextView tipView;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("BaiduLocationApiDem", "LocationApplication");
		/***
		 * 初始化定位sdk
		 */
		instance = this;
		// Using the application context keeps the clients from holding onto any activity.
		this.locationClient = new LocationClient(getApplicationContext());
		this.locationListener = new LocationListener(this);
		this.locationClient.registerLocationListener(locationListener);
		
		this.geofenceClient = new GeofenceClient(getApplicationContext());
		this.vibrator =(Vibrator)getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
		
		// Folder creation errors are printed and swallowed so startup continues. Later file writes
		// into those folders may then fail.
		try {
            StoragePaths.getInstance().initDirectories(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
