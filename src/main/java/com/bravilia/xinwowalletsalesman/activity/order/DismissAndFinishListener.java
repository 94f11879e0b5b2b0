/*
 * Dialog button handler that closes the AlertDialog captured at construction, then finishes
 * OrderEditImageActivity; dismissing first takes the window down before its activity goes away.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener{
	final OrderEditImageActivity activity;
	final AlertDialog dialog;
	
	DismissAndFinishListener(OrderEditImageActivity instance, AlertDialog alert){
		activity = instance;
		dialog = alert;
	}
	
	public final void onClick(DialogInterface dialog, int which){
		this.dialog.dismiss();
    	activity.finish();
	}
}
