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

    public ApkDownloadHandler(AbActivity abactivity, ProgressBar progressbar, TextView textview, SupplierInfo supplierinfo, Dialog dialog1, String s, Button button1)
    {
        activity = abactivity;
        progressBar = progressbar;
        progressText = textview;
        supplier = supplierinfo;
        dialog = dialog1;
        filePath = s;
        button = button1;
    }

    @Override
    public final void onFailure(int i, Header aheader1[], byte abyte1[], Throwable throwable)
    {
        SystemUtils.showToast(activity, activity.getString(R.string.error_connect_fail), 0);
    }

    @Override
    public final void onProgress(long l, long l1)
    {
        super.onProgress(l, l1);
        int i = (int)((100L * l) / l1);
        progressBar.setProgress(i);
        progressText.setText((new StringBuilder("下载进度 ")).append(i).append("%").toString());
    }

    @Override
    public final void onSuccess(int statusCode, Header header[], byte abyte0[])
    {
        if(supplier.getForceUpdate() != 1)
            dialog.dismiss();
        File file;
        file = new File(filePath);
        try
        {
            try(FileOutputStream fileoutputstream = new FileOutputStream(file))
            {
                fileoutputstream.write(abyte0);
                fileoutputstream.flush();
            }
            if(dialog != null && dialog.isShowing())
                SystemUtils.installApk(activity, file);
            button.setText("开始安装");
            button.setBackgroundResource(R.drawable.def_btn_selector);
            button.setOnClickListener(new ApkInstallClickListener(this, file));
            return;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            filenotfoundexception.printStackTrace();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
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
