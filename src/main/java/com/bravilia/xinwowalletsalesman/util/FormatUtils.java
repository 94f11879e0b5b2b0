package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class FormatUtils {
	
	
	/**
	 * 将yyyy-MM-dd格式的日期(GMT)转化成秒级时间戳
	 * @param date yyyy-MM-dd格式的日期
	 * @return 秒级时间戳,解析失败时为null
	 */
	public static String dateToTimestamp(String date){
		// Stays null when the date cannot be parsed, so callers get null rather than an empty
		// string.
		String time = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing in GMT yields midnight UTC of the given day on any device, so "1970-01-02"
		// always gives "86400".
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			Date parsed = format.parse(date);
			long millis=parsed.getTime();
			time = String.valueOf(millis / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Format a unix time
	 * 
	 * @param pattern time format
	 * @param timestamp unix time in second
	 * @return formatted time, empty if timestamp is 0
	 */
	public static String formatTimestamp(String pattern, long timestamp) {
		String formatted = "";
		// Zero is treated as "no time" and gives "" instead of the epoch date; seconds are scaled
		// to milliseconds for Date.
		if (timestamp != 0) {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			formatted = formatter.format(new Date(timestamp * 1000));
		}
		return formatted;
	}

	/**
	 * 遮盖号码中间部分;第二位小于3时替换为3
	 */
	public static String maskNumber(String num) {
		if(num == null || "".equals(num)) {
			return "";
		}
		// The second character must be a digit: a one-character or non-numeric num throws here.
		int secondDigit = Integer.parseInt(String.valueOf(num.subSequence(1, 2)));
		if(secondDigit < 3){
			num = num.substring(0, 1) + "3" + num.substring(2);
		}
		
		String head = "";
		if (num.length() > 4){
			head = num.substring(0, 3);
		}else{
			head = "****";
		}
		
		String tail = "";
		// An 11-digit "13812345678" keeps "138" and the tail from index 7, giving "138****5678"; 5
		// to 8 characters keep the last four.
		if(num.length() > 8){
			tail = num.substring(7);
		}else if(num.length() > 4){
			tail = num.substring(num.length() - 4);
		}else{
			tail = "****";
		}
		return head + "****" + tail;
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param dpValue dp尺寸
	 * @return 像素尺寸
	 */
	private static int dpToPx( Context context, int dpValue){
		final int scale = context.getResources().getDisplayMetrics().densityDpi;
		// Multiplying before dividing keeps integer precision: 20 dp at 480 dpi is 480 * 20 / 160
		// = 60 px.
		return scale * dpValue / 160;
	}
	
	public static void setTwoSizeText(Context context, TextView tv, String text, int num){
		int size = text.length();
		// Text of num characters or fewer is left as the view already shows it; otherwise the
		// first num characters get 20 dp and the rest 10 dp.
		if(size > num){
			SpannableString numberSpan = new SpannableString(text);
			numberSpan.setSpan(new AbsoluteSizeSpan(dpToPx(context, 20)), 0, num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			numberSpan.setSpan(new AbsoluteSizeSpan(dpToPx(context, 10)), num, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(numberSpan);
		}
	}
	
	/**
	 * format a relative timestamp
	 * 
	 * @param unixTime
	 *            timestamp in seconds
	 * @return formatted string
	 */
	public static String formatRelativeTime(long unixTime) {
		
		long time = unixTime * 1000;
		// A negative time is shown as the current moment.
		if(unixTime < 0) {
			time = System.currentTimeMillis();
		} 
		
		Time sendTime = new Time();
		sendTime.set(time); 
		Time now = new Time();
		now.setToNow();

		String pattern = "yyyy/MM/dd";
		if (sendTime.year == now.year) {
			if (sendTime.yearDay == now.yearDay) {
				pattern = "HH:mm";
			} else {
				pattern = "MM/dd";
			}
		} 

		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		// format(Object) accepts a Number as milliseconds, in the same default zone that Time used
		// above.
		return formatter.format(time);
	}

	/**
	 * Once the view is laid out, set its height to width * 13 / denominator.
	 * 
	 * @param target view to resize
	 * @param denominator denominator of the aspect ratio
	 */
	public static void setAspectRatio(View target, int denominator) {
		ViewTreeObserver observer = target.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new AspectRatioLayoutListener(
				target, denominator));
	}
}
