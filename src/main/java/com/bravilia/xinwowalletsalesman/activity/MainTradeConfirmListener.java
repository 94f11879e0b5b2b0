package com.bravilia.xinwowalletsalesman.activity;

import android.content.DialogInterface;

import com.bravilia.xinwowalletsalesman.model2.SupplierInfo;
import com.bravilia.xinwowalletsalesman.util.StoragePaths;

final class MainTradeConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	activity.downloadUpdate(supplier, StoragePaths.getInstance().apkPath);
    }

    final MainActivity activity;
    final SupplierInfo supplier;

    MainTradeConfirmListener(MainActivity mainactivity, SupplierInfo supplierinfo)
    {
        activity = mainactivity;
        supplier = supplierinfo;
    }
}
