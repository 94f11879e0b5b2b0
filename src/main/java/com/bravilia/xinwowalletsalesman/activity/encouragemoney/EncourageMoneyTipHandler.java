/*
 * Shows the withdrawal rule dialog, with one acknowledge button, whenever a message reaches this
 * handler.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.os.Handler;
import android.os.Message;

final class EncourageMoneyTipHandler extends Handler {
	final EncourageMoneyActivity activity;

	EncourageMoneyTipHandler(EncourageMoneyActivity activity) {
		this.activity = activity;
	}

	/**
	 * Overriding dispatchMessage means every message, whatever its what or callback, shows the
	 * dialog, and handleMessage is never reached.
	 */
	@Override
	public final void dispatchMessage(Message msg) {
		activity.showDialogWithButtonText(
				"提示",
				"奖励提取规则调整，现在每周三可提取截至上周日的奖励，请记住不要错过领取时间哟。",
				"我知道了",
				new RuleTipDialogListener(this));
	}
}
