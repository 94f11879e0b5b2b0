/*
 * Confirm-button handler of MainActivity's optional-update dialog. Whatever button index it
 * receives, it calls downloadUpdate with its SupplierInfo and the apkPath from StoragePaths;
 * cancel is handled by a separate listener.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

import com.bravilia.xinwowalletsalesman.model2.SupplierInfo;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;

final class MainUpdateListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int which)
    {
    	activity.downloadUpdate(supplier, StoragePaths.getInstance().apkPath);
    }

    final MainActivity activity;
    final SupplierInfo supplier;

    MainUpdateListener(MainActivity activity, SupplierInfo supplier)
    {
        this.activity = activity;
        this.supplier = supplier;
    }
}
