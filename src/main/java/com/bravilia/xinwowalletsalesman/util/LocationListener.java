package com.bravilia.xinwowalletsalesman.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位结果监听: 把每次定位结果写进日志, 并在 LocationApplication 的 tipView 设置时显示出来.
 */
public final class LocationListener implements BDLocationListener {

	final LocationApplication application;

	public LocationListener(LocationApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nerror code : ");
		sb.append(location.getLocType());
		sb.append("\nlatitude : ");
		sb.append(location.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(location.getLongitude());
		sb.append("\nradius : ");
		sb.append(location.getRadius());
		Logger.log("BaiduLocationApiDem", sb.toString());
		if (application.tipView != null) {
			application.tipView.setText(sb.toString());
		}
	}
}
