/*
 * A TextView subclass with the three usual constructor forms. getText returns the inherited text
 * unchanged.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoNumber extends TextView
{
	/**
	 * The handler argument is accepted but not stored; only the context reaches TextView.
	 */
	public AutoNumber(Context context, Handler handler){
		super(context);
	}
	
	public AutoNumber(Context context, AttributeSet attrs){
		super(context, attrs);	
	}
	
	public AutoNumber(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);	
	}	
	Runnable updateTask = null;	
	double number = 0;

	@Override
	public CharSequence getText() {
		return super.getText();
	}
}
