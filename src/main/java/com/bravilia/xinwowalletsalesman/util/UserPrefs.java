/*
 * Reads user state from the private "braviliaUser" SharedPreferences through one shared instance.
 * Each getter reads a single PrefKeys key and returns a default when the key is absent.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravilia.xinwowalletsalesman.global.PrefKeys;

public final class UserPrefs {
	private SharedPreferences prefs;
	/**
	 * Created on the first getInstance call and then reused for the life of the process.
	 */
	private static UserPrefs instance = null;
	
	private UserPrefs(Context context){
		prefs = context.getSharedPreferences("braviliaUser",
				Context.MODE_PRIVATE);
	}
	
	/**
	 * Lazily created and not synchronized; later contexts are ignored once the first has opened
	 * "braviliaUser".
	 */
	public static UserPrefs getInstance(Context context){
		if(instance == null){
			instance = new UserPrefs(context);
		}
		return instance;
	}
	
	public boolean isAuthenticated() {
		// Stored as a string, so only the exact value "1" counts. A missing key reads as "0",
		// which gives false.
		return "1".equals(prefs.getString(PrefKeys.cooperationKey, "0"));
	}

	public boolean isEnabled() {
		// Read with getInt, so the key must have been stored as an int. A missing key gives 0,
		// which means false.
		return 1 == prefs.getInt(PrefKeys.hasShopKey, 0);
	}

	public String getAccountName() {
		return prefs.getString(PrefKeys.shopNameKey, "");
	}

	public String getPhone() {
		return prefs.getString(PrefKeys.brandNameKey, "");
	}

	public int getLevel() {
		return prefs.getInt(PrefKeys.giveCouponPercentKey, 0);
	}
	
	public String getAddress() {
		return prefs.getString(PrefKeys.promotePhoneKey, "");
	}
	
	public int getCount() {
		return prefs.getInt(PrefKeys.numKey, 0);
	}
	
	public String getStatus() {
		// Returns "0" when no value has been stored.
		return prefs.getString(PrefKeys.shopIdKey, "0");
	}
	
	public String getToken() {
		return prefs.getString(PrefKeys.logoKey, "");
	}
}
