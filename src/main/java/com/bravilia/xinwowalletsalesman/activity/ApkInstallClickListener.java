/*
 * Click listener that, when tapped, passes its stored APK file and the download handler's activity
 * to SystemUtils.installApk.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.view.View;

import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.io.File;

final class ApkInstallClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        // The activity is read from the handler at click time, not when the listener is built.
        SystemUtils.installApk(downloadHandler.activity, file);
    }

    final File file;
    final ApkDownloadHandler downloadHandler;

    ApkInstallClickListener(ApkDownloadHandler downloadHandler, File file)
    {
        this.downloadHandler = downloadHandler;
        this.file = file;
    }
}
