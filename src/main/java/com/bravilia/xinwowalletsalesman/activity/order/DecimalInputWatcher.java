/*
 * Keeps the amount typed into CreateOrderActivity.moneyEdit to at most five whole digits and two
 * decimals, rewriting the field when input is longer, and passes the parsed value to
 * updateCashCoupon.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 金额输入后的处理
 */
final class DecimalInputWatcher implements TextWatcher{
	final CreateOrderActivity activity;
	
	DecimalInputWatcher(CreateOrderActivity instance){
		activity = instance;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after){
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count){
	}

	public final void afterTextChanged(Editable s){
		String str = s.toString();

		String truncatedStr = "";
		if(str.contains(".")){
			int dotIndex = str.indexOf(".");

			// A whole part longer than 5 digits is cut to its first 5 characters, dropping the dot
			// and decimals. For example, "123456.7" becomes "12345". updateCashCoupon is skipped on
			// this path.
			if(dotIndex > 5){
			// 小数点前最多5位
				str = str.substring(0, 5);
				activity.moneyEdit.setText(str);
				if(!TextUtils.isEmpty(str)){
					// setText resets the cursor, so it is moved back to the end to let typing
					// continue after the rewrite.
					activity.moneyEdit.setSelection(str.length());
				}

				return;
			}
			else if(dotIndex == 0){
			// 第一位输入小数点，自动补零: ".5" becomes "0.5"
				str = "0" + str;
				activity.moneyEdit.setText(str);
				if(!TextUtils.isEmpty(str)){
					activity.moneyEdit.setSelection(str.length());
				}
			}
			else{
			// 小数点后只能有两位
				if((str.length() - dotIndex) > 3){
				//截取两位
					str = str.substring(0, dotIndex + 3);
					activity.moneyEdit.setText(str);
					if(!TextUtils.isEmpty(str)){
						activity.moneyEdit.setSelection(str.length());
					}

					truncatedStr = str;
				}
			}
		}
		else{
		// 不包含小数点的时候不能带有超过5位数字
			if(str.length() > 5){
				// The first five characters are kept, so "123456" becomes "12345"; like the long
				// whole-part path above, it returns before updateCashCoupon.
				str = str.substring(0, 5);
				activity.moneyEdit.setText(str);
				if(!TextUtils.isEmpty(str)){
					activity.moneyEdit.setSelection(str.length());
				}

				return;
			}
		}

		String amountStr = TextUtils.isEmpty(truncatedStr) ? str : truncatedStr;
		double money = 0.0;
		// Input that cannot be parsed, such as an empty field, leaves money at 0.0, so
		// updateCashCoupon still runs with zero.
		try{
			money = Double.parseDouble(amountStr);
		}
		catch (NumberFormatException e){
			e.printStackTrace();
		}

		activity.updateCashCoupon(money);
	}
}
