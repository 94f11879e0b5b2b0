/*
 * Dialog button handler for CreateOrderActivity whose click just dismisses the dialog passed to
 * onClick.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener{
	final CreateOrderActivity activity;
	
	DismissDialogListener(CreateOrderActivity instance){
		activity = instance;
	}

	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
	}
}
