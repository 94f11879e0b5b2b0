/*
 * Dialog button handler built with a CreateOrderActivity; a click dismisses the dialog passed to
 * onClick and starts no other action.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener{
	final CreateOrderActivity activity;
	
	ConfirmDialogListener(CreateOrderActivity instance){
		activity = instance;
	}

	public final void onClick(DialogInterface dialog, int which){
    	dialog.dismiss();
   }
}
