/*
 * Click handler holding a SetActivity and a SupplierInfo. Any click it receives starts
 * SetActivity's downloadUpdate for that supplier and writes to the apkPath from StoragePaths, with
 * dialog and which left unread.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

import com.bravilia.xinwowalletsalesman.model2.SupplierInfo;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;

final class SetForcedUpdateListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
    	activity.downloadUpdate(supplier, StoragePaths.getInstance().apkPath);
    }

    final SetActivity activity;
    final SupplierInfo supplier;

    SetForcedUpdateListener(SetActivity activity, SupplierInfo supplier)
    {
        this.activity = activity;
        this.supplier = supplier;
    }
}
