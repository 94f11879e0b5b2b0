package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class BindBankCardDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final BindBankCardActivity activity;

    BindBankCardDismissListener(BindBankCardActivity bindbankcardactivity)
    {
        activity = bindbankcardactivity;
    }
}
