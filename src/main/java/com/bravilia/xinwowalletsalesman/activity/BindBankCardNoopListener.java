package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class BindBankCardNoopListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final BindBankCardActivity activity;

    BindBankCardNoopListener(BindBankCardActivity bindbankcardactivity)
    {
        activity = bindbankcardactivity;
    }
}
