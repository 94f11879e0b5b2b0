package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final SetActivity activity;

    DismissDialogListener(SetActivity setactivity)
    {
        activity = setactivity;
    }
}
