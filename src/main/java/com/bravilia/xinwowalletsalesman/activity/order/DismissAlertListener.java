/*
 * Dialog button handler that closes the AlertDialog captured at construction rather than the
 * DialogInterface handed to onClick, so the caller must pass the alert this button belongs to.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DismissAlertListener implements DialogInterface.OnClickListener{
	final OrderEditImageActivity activity;
	final AlertDialog dialog;
	
	DismissAlertListener(OrderEditImageActivity instance, AlertDialog alert){
		activity = instance;
		dialog = alert;
	}
	
	public final void onClick(DialogInterface dialog, int which){
    	this.dialog.dismiss();
	}
}
