package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class AbDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final AbActivity activity;

    AbDismissListener(AbActivity abactivity)
    {
        activity = abactivity;
    }
}
