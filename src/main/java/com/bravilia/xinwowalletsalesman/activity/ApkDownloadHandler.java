/*
 * Receives an APK download into memory for an update dialog and mirrors its progress in the
 * dialog's bar and label. On success the whole body is written to filePath. The installer may then
 * launch at once, and the dialog's button is repurposed to relaunch installation through
 * ApkInstallClickListener. All views and the dialog are captured at construction and touched only
 * from the response callbacks.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.model2.SupplierInfo;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

final class ApkDownloadHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{

    public ApkDownloadHandler(AbActivity activity, ProgressBar progressBar, TextView progressText, SupplierInfo supplier, Dialog dialog, String filePath, Button button)
    {
        this.activity = activity;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.supplier = supplier;
        this.dialog = dialog;
        this.filePath = filePath;
        this.button = button;
    }

    @Override
    public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable error)
    {
        SystemUtils.showToast(activity, activity.getString(R.string.error_connect_fail), 0);
    }

    @Override
    public final void onProgress(long bytesWritten, long totalSize)
    {
        super.onProgress(bytesWritten, totalSize);
        // Multiplying by 100 before the long division keeps the fraction from truncating to zero:
        // 2,500 of 10,000 bytes gives 250,000 / 10,000 = 25.
        int percent = (int)((100L * bytesWritten) / totalSize);
        progressBar.setProgress(percent);
        progressText.setText((new StringBuilder("下载进度 ")).append(percent).append("%").toString());
    }

    @Override
    public final void onSuccess(int statusCode, Header headers[], byte responseBody[])
    {
        // Only a non-forced update closes the dialog here; with forceUpdate 1 it stays up, so the
        // isShowing check below launches installation automatically.
        if(supplier.getForceUpdate() != 1)
            dialog.dismiss();
        File file;
        file = new File(filePath);
        try
        {
            // try-with-resources closes the stream even when write throws; the entire body is
            // written in one call.
            try(FileOutputStream outputStream = new FileOutputStream(file))
            {
                outputStream.write(responseBody);
                outputStream.flush();
            }
            if(dialog != null && dialog.isShowing())
                SystemUtils.installApk(activity, file);
            // Reached only after a successful write, so the button offers a later install retry;
            // any exception skips this and leaves the button unchanged.
            button.setText("开始安装");
            button.setBackgroundResource(R.drawable.def_btn_selector);
            button.setOnClickListener(new ApkInstallClickListener(this, file));
            return;
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    final AbActivity activity;
    final ProgressBar progressBar;
    final TextView progressText;
    final SupplierInfo supplier;
    final Dialog dialog;
    final String filePath;
    final Button button;
}
