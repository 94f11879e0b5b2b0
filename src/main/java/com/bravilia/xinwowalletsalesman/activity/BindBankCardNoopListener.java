/*
 * Another empty dialog click handler held by the bank-card screen; onClick ignores both the dialog
 * and the button index it receives.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class BindBankCardNoopListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final BindBankCardActivity activity;

    BindBankCardNoopListener(BindBankCardActivity activity)
    {
        this.activity = activity;
    }
}
