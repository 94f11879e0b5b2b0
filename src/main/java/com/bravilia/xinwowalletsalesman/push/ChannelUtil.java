package com.bravilia.xinwowalletsalesman.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bravilia.xinwowalletsalesman.util.Logger;

public final class ChannelUtil {
	public static String channel = "";
	private static Context appContext = null;

	public static void setContext(Context ctx) {
		appContext = ctx;
	}

	/**
	 * Reads a string from the app's manifest meta-data. A null context falls back to the one given
	 * to setContext. Returns null when the meta-data or key is absent, and maps "bravilia360" to
	 * "360".
	 */
	public static String getMetaData(Context context, String key) {
		String apiKey = null;
		if (context == null) {
			context = appContext;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo ai = null;
			ai = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Logger.d("channel", "ai = " + ai);
			Bundle metaData = null;
			if (null != ai) {
				metaData = ai.metaData;
			}
			Logger.d("channel", "metaData = " + metaData);
			if (null != metaData) {
				apiKey = metaData.getString(key);
				if ("bravilia360".equals(apiKey)) {
					apiKey = "360";
				}
				Logger.d("channel", "apiKey = " + apiKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return apiKey;
	}

}
