/*
 * Serves as the click handler for the rule dialog's button; its onClick body is empty, so a press
 * does no work of its own.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.content.DialogInterface;

final class RuleTipDialogListener implements
		DialogInterface.OnClickListener {
	final EncourageMoneyTipHandler handler;

	RuleTipDialogListener(EncourageMoneyTipHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
