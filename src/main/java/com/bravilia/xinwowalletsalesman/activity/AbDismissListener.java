/*
 * Dialog button handler that dismisses whichever dialog was clicked, whatever the button index;
 * the stored activity is not used by onClick.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

final class AbDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final AbActivity activity;

    AbDismissListener(AbActivity activity)
    {
        this.activity = activity;
    }
}
