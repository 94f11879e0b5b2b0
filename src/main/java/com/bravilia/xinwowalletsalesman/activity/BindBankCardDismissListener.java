/*
 * Dialog button listener for the bank-card screen whose onClick does nothing, so clicks cause no
 * action beyond the dialog's own behaviour.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class BindBankCardDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
    }

    final BindBankCardActivity activity;

    BindBankCardDismissListener(BindBankCardActivity activity)
    {
        this.activity = activity;
    }
}
