/*
 * Handles a choice between two bank types by opening the bank-card binding screen for a result.
 * The intent names the caller and carries BankType 1 or 2. Both choices use request code 11, so
 * the calling activity receives the result under that single code.
 */
package com.bravilia.xinwowalletsalesman.activity.encouragemoney;

import android.content.Intent;

import com.bravilia.xinwowalletsalesman.activity.BindBankCardActivity;
import com.bravilia.xinwowalletsalesman.util.listener.BankTypeListener;

final class BindBankCardChooser implements BankTypeListener {
	final EncourageMoneyActivity activity;

	BindBankCardChooser(EncourageMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBankTypeOneSelected() {
		Intent intent = new Intent(activity, BindBankCardActivity.class);
		intent.putExtra("from", "EncourageMoneyActivity");
		intent.putExtra("BankType", 1);
		activity.startActivityForResult(intent, 11);
	}

	@Override
	public final void onBankTypeTwoSelected() {
		Intent intent = new Intent(activity, BindBankCardActivity.class);
		intent.putExtra("from", "EncourageMoneyActivity");
		intent.putExtra("BankType", 2);
		activity.startActivityForResult(intent, 11);
	}

}
