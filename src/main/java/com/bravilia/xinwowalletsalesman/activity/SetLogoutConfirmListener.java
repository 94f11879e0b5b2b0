/*
 * Click handler for SetActivity's logout confirmation. Any click is routed to the static
 * SetActivity.requestLogout, whichever button fired.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class SetLogoutConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        SetActivity.requestLogout(activity);
    }

    final SetActivity activity;

    SetLogoutConfirmListener(SetActivity activity)
    {
        this.activity = activity;
    }
}
