package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class SetDialogConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        SetActivity.requestLogout(activity);
    }

    final SetActivity activity;

    SetDialogConfirmListener(SetActivity activity)
    {
        this.activity = activity;
    }
}
