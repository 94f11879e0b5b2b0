/*
 * Settings-screen dialog button handler that closes the dialog on any button press; the stored
 * SetActivity is not consulted.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final SetActivity activity;

    DismissDialogListener(SetActivity activity)
    {
        this.activity = activity;
    }
}
