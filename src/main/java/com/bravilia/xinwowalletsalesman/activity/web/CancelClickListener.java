/*
 * Click handler for the share dialog's cancel option. Tapping it only dismisses the dialog it was
 * built with, and the page and activity are left as they are.
 */
package com.bravilia.xinwowalletsalesman.activity.web;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	CancelClickListener(SquareWebActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	final SquareWebActivity activity;

	final Dialog dialog;

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
