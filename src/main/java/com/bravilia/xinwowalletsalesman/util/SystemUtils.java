/*
 * Static Android helpers shared across screens for input checks, unix-time formatting, keyboard
 * and toast handling, package and network queries, and persisting an OrderInfo. Most methods take
 * their Context from the caller. getAppVersionName falls back to the static appContext, which must
 * be assigned beforehand for a null context to work. saveOrderInfo writes under the PrefKeys keys
 * that UserPrefs reads back when given the same preferences file. The value types chosen there fix
 * which getter readers must use.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.model2.OrderInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class SystemUtils {
	
	/**
	 * Read only by getAppVersionName, as the fallback when it gets a null context. It stays null
	 * until some caller assigns it.
	 */
	public static Context appContext;
	
	/**
	 * Only the length is checked, so any 11-character string passes. A null argument throws
	 * NullPointerException.
	 */
	public static boolean isValidPhoneNumber(final String phone){
		return phone.length() == 11;
	}

	/**
	 * Format unix time
	 * @param pattern time format
	 * @param unixTime unix time in second
	 * @return String
	 */
	public static String formatUnixTime(String pattern, String unixTime) {
		String result = "";
		// A null or empty timestamp gives "" without parsing.
		if(!TextUtils.isEmpty(unixTime)){
			final SimpleDateFormat formatter = new SimpleDateFormat(pattern,
					Locale.CHINESE);
			// Non-numeric text throws NumberFormatException. Seconds become milliseconds, so
			// "1500000000" turns into 1500000000000 ms. Locale.CHINESE affects month and weekday
			// names in the pattern.
			long time = Long.valueOf(unixTime);
			result = formatter.format(new Date(1000 * time));
		}
		
		return result;
	}
	
	/**
	 * hide keyboard
	 * 
	 * @param context
	 * @param v
	 */
	public static void hideKeyboard(Context context, View v) {
		
		// A null view is ignored, because there is no window token to hide the keyboard against.
		if(v != null){
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		
	}
	
	public static void hideKeyboardForActivity(Activity act){
		
		// Any exception is printed and swallowed, so callers never see a failure.
		try {
			if(act != null){
				// Without a focused view there is no window token, so nothing is hidden.
				if(act.getCurrentFocus() != null){
					final InputMethodManager imm = (InputMethodManager) act.getSystemService(
			        		Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(act
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/** 获得app版本号 */
	public static String getAppVersionName(final Context context) {
		
		// A null context falls back to appContext, which must already be set.
		final Context ctx = context != null ? context : appContext;
		
		String appVersionName = "";
		try {
			PackageInfo packageInfo = ctx.getPackageManager()
					.getPackageInfo(ctx.getPackageName(), 0);
			appVersionName = packageInfo.versionName;

			// A missing or empty version name returns "" early and skips the info log below.
			if (appVersionName == null || appVersionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			// After a lookup failure the method still returns the initial "".
			Logger.error("VersionInfo", "Exception", e);
		}
		Logger.info("VersionInfo", "getAppVersionName = " + appVersionName);
		return appVersionName;
	}
	
	/**
	 * 安装应用
	 * 
	 * @param ctx 上下文
	 * @param f apk文件
	 */
	public static void installApk(Context ctx, File f) {
		
		Logger.debug("OpenFile", f.getName());
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The new-task flag lets this start an activity from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
		ctx.startActivity(intent); 
	}
	
	/**
	 * @param context
	 * @return whether an active network is available
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo currentNetworkInfo = cm.getActiveNetworkInfo();

		// A null NetworkInfo means there is no active network.
		if (currentNetworkInfo != null  && currentNetworkInfo.isAvailable()) {

			return true;
		}

		return false;
	}
	
	public static void saveOrderInfo(SharedPreferences prefs, OrderInfo content) {
		
		SharedPreferences.Editor editor = prefs.edit();
		
		// Each value is stored with the type its getter returns. Readers must use the matching
		// getter, because SharedPreferences throws ClassCastException on a type mismatch. For
		// example, UserPrefs reads giveCouponPercentKey and hasShopKey with getInt.
		editor.putString(PrefKeys.nameKey, content.getName());
		editor.putString(PrefKeys.nameKey, content.getName());
		editor.putString(PrefKeys.identityKey, content.getIdentity());
		editor.putString(PrefKeys.bankNumberKey, content.getBankNumber());
		editor.putString(PrefKeys.bankNameKey, content.getBankName());
		editor.putString(PrefKeys.brandNameKey, content.getBrandName());
		editor.putString(PrefKeys.shopNameKey, content.getShopName());
		editor.putString(PrefKeys.telephoneKey, content.getTelephone());
		editor.putInt(PrefKeys.giveCouponPercentKey, content.getGiveCouponPercent());
		editor.putString(PrefKeys.codeKey, content.getCodeText());
		editor.putString(PrefKeys.shopIdKey, content.getShopId());
		editor.putString(PrefKeys.roleKey, content.getRole());
		editor.putString(PrefKeys.cooperationKey, content.getCooperation());
		editor.putString(PrefKeys.preCooperationKey, content.getPreCooperation());
		editor.putString(PrefKeys.leftTryTimesKey, content.getLeftTryTimes());
		editor.putString(PrefKeys.upperSalesKey, content.getUpperSales());
		editor.putInt(PrefKeys.channelIdKey, content.getChannelId());
		editor.putInt(PrefKeys.payFlagKey, content.getPayFlag());
		editor.putString(PrefKeys.businessCardKey, content.getBusinessCard());
		editor.putString(PrefKeys.qrImageKey, content.getQrImage());
		editor.putString(PrefKeys.qrStringKey, content.getQrString());
		editor.putString(PrefKeys.bankPhoneKey, content.getBankPhone());
		editor.putString(PrefKeys.zhifubaoAccountKey, content.getZhifubaoAccount());
		editor.putString(PrefKeys.categoryKey, content.getCategory());
		editor.putInt(PrefKeys.userStateKey, content.getUserState());
		editor.putString(PrefKeys.phoneRechargeKey, content.getPhoneRecharge());
		editor.putString(PrefKeys.remarkTextKey, content.getRemarkText());
		editor.putString(PrefKeys.rejectKey, content.getReject());
		editor.putString(PrefKeys.portraitKey, content.getPortrait());
		editor.putLong(PrefKeys.lastModifyInfoKey, content.getLastModifyInfo());
		editor.putString(PrefKeys.promoteNameKey, content.getPromoteName());
		editor.putString(PrefKeys.promotePhoneKey, content.getPromotePhone());
		editor.putString(PrefKeys.promoteWeixinKey, content.getPromoteWeixin());
		editor.putString(PrefKeys.promoteGenderKey, content.getPromoteGender());
		editor.putInt(PrefKeys.hasShopKey, content.getHasShop());
		editor.putString(PrefKeys.logoKey, content.getLogo());
		editor.putString(PrefKeys.shopAddressKey, content.getShopAddress());
		
		// commit writes synchronously on the calling thread, so the values are on disk when this
		// returns.
		editor.commit();
	}
	
	/**
	 * Toast自定义布局
	 * @param context 上下文
	 * @param message 提示文字
	 * @param iconRes 图标资源id
	 */
	public static void showToast(Context context, String message,int iconRes) {
		  LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  // The layout is inflated with no parent, so it becomes the toast's own view.
		  View layout = inflater.inflate(R.layout.item_toast, null);
		  TextView messageView = (TextView) layout.findViewById(R.id.tv_toast);
		  ImageView iconView = (ImageView) layout.findViewById(R.id.im_toast_image);
		  iconView.setImageResource(iconRes);
		  messageView.setText(message);
		  Toast toast = new Toast(context);
		  // The toast is centred with a 10-pixel vertical offset.
		  toast.setGravity(Gravity.CENTER, 0, 10);
		  toast.setDuration(Toast.LENGTH_SHORT);
		  toast.setView(layout);
		  toast.show();
	}
	
	/**
	 * Both arguments are epoch milliseconds. The first check cheaply rejects pairs 24 hours or
	 * more apart. The second compares local calendar days, so 23:30 and 00:30 of the next day
	 * differ by one hour but still return false.
	 */
	public static boolean isSameDay(long date1, long date2){
		long diff = date1 - date2;
		if(diff < 86400000L && diff > -86400000L && toEpochDay(date1) == toEpochDay(date2)){
			return true;
		}
		return false;
	}
	
	private static long toEpochDay(long date) {
		// Adding the default time zone's offset before dividing gives the local day number. In
		// UTC+8, 72000000 ms (20:00 UTC) plus 28800000 is 100800000, and 100800000 / 86400000 = 1,
		// the local day after the epoch.
		return (date + TimeZone.getDefault().getOffset(date)) / 86400000L;
	}
}
