package com.bravilia.xinwowalletsalesman.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.util.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

final class ApkNotificationDownloadHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{

    public ApkNotificationDownloadHandler(AbActivity abactivity, NotificationHelper notificationhelper, String s)
    {
        lastPercent = 0;
        activity = abactivity;
        notifier = notificationhelper;
        filePath = s;
    }

    @Override
    public final void onFailure(int i, Header aheader1[], byte abyte1[], Throwable throwable)
    {
        notifier.show("示例应用", "文件下载失败！");
        SystemUtils.showToast(activity, activity.getString(R.string.error_connect_fail), 0);
    }

    @Override
    public final void onProgress(long l, long l1)
    {
        super.onProgress(l, l1);
        int i = (int)((100L * l) / l1);
        if(lastPercent != i)
        {
            lastPercent = i;
            // Refresh the notification's text and progress bar
            if(notifier.notification.contentView != null)
            {
                if(i == -1)
                    notifier.notification.contentView.setTextViewText(R.id.tvTip, "下载失败！ ");
                else if(i == 100)
                    notifier.notification.contentView.setTextViewText(R.id.tvTip, "下载完成，请点击安装");
                else
                    notifier.notification.contentView.setTextViewText(R.id.tvTip, "正在下载示例应用(" + i + "%) : ");
                notifier.notification.contentView.setProgressBar(R.id.pbNotification, 100, i, false);
            }
            notifier.notificationManager.notify(notifier.notificationId, notifier.notification);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header aheader[], byte abyte0[])
    {
        File file = new File(filePath);
        try
        {
            try(FileOutputStream fileoutputstream = new FileOutputStream(file))
            {
                fileoutputstream.write(abyte0);
                fileoutputstream.flush();
            }
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            PendingIntent pendingintent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notifier.pendingIntent = pendingintent;
            notifier.notification.contentIntent = pendingintent;
            notifier.notification.defaults = 1;
            notifier.show("示例应用", "下载完成，请点击安装！");
            SystemUtils.installApk(activity, file);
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
    final NotificationHelper notifier;
    final String filePath;
    int lastPercent;
}
