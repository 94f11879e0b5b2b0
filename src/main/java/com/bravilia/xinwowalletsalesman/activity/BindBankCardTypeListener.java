/*
 * Turns a bank-type choice made on the settings screen into a launch of the card-binding screen.
 * Both callbacks build the same intent, mark the caller as SetActivity and pass BankType 1 or 2
 * for the chosen option.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.Intent;

import com.bravilia.xinwowalletsalesman.util.listener.BankTypeListener;

final class BindBankCardTypeListener
    implements BankTypeListener
{

    BindBankCardTypeListener(SetActivity activity)
    {
        super();
        this.activity = activity;
    }

	@Override
	public void onBankTypeOneSelected() {
        Intent bindBankcard = new Intent(activity, BindBankCardActivity.class);
        bindBankcard.putExtra("from", "SetActivity");
        bindBankcard.putExtra("BankType", 1);
        activity.startActivity(bindBankcard);
	}

	@Override
	public void onBankTypeTwoSelected() {
        Intent bindBankcard = new Intent(activity, BindBankCardActivity.class);
        bindBankcard.putExtra("from", "SetActivity");
        bindBankcard.putExtra("BankType", 2);
        activity.startActivity(bindBankcard);
	}

    final SetActivity activity;
}
