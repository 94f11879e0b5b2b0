/*
 * Downloads an APK while reporting progress through a NotificationHelper instead of a dialog.
 * Progress callbacks refresh the notification's custom view only when the whole percentage
 * changes. On success the body is saved to filePath, the notification becomes a tap-to-install
 * entry, and the installer is also launched directly. Failure posts a failure notification and a
 * toast.
 */
package com.bravilia.xinwowalletsalesman.activity;

import android.app.Notification;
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

    public ApkNotificationDownloadHandler(AbActivity activity, NotificationHelper notifier, String filePath)
    {
        // Starting at 0 means callbacks still at 0% cause no refresh; the first notify happens at
        // 1%.
        lastPercent = 0;
        this.activity = activity;
        this.notifier = notifier;
        this.filePath = filePath;
    }

    @Override
    public final void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable error)
    {
        notifier.show("示例应用", "文件下载失败！");
        SystemUtils.showToast(activity, activity.getString(R.string.error_connect_fail), 0);
    }

    @Override
    public final void onProgress(long bytesWritten, long totalSize)
    {
        super.onProgress(bytesWritten, totalSize);
        int percent = (int)((100L * bytesWritten) / totalSize);
        // Throttles refreshes to one per percentage step: hundreds of byte callbacks while at 42%
        // produce a single notify.
        if(lastPercent != percent)
        {
            lastPercent = percent;
            // Refresh the notification's text and progress bar
            if(notifier.notification.contentView != null)
            {
                if(percent == -1)
                    notifier.notification.contentView.setTextViewText(R.id.tvTip, "下载失败！ ");
                else if(percent == 100)
                    notifier.notification.contentView.setTextViewText(R.id.tvTip, "下载完成，请点击安装");
                else
                    notifier.notification.contentView.setTextViewText(R.id.tvTip, "正在下载示例应用(" + percent + "%) : ");
                notifier.notification.contentView.setProgressBar(R.id.pbNotification, 100, percent, false);
            }
            // Notify runs even without a custom view and re-posts under the same id, so the
            // existing notification is updated rather than duplicated.
            notifier.notificationManager.notify(notifier.notificationId, notifier.notification);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header headers[], byte responseBody[])
    {
        File file = new File(filePath);
        try
        {
            try(FileOutputStream outputStream = new FileOutputStream(file))
            {
                outputStream.write(responseBody);
                outputStream.flush();
            }
            Uri uri = Uri.fromFile(file);
            // A VIEW intent carrying the APK MIME type is what the system resolves to the package
            // installer.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Wrapped as an immutable PendingIntent and set as contentIntent, so tapping the
            // finished notification opens the installer; the helper also keeps a reference to it.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notifier.pendingIntent = pendingIntent;
            notifier.notification.contentIntent = pendingIntent;
            notifier.notification.defaults = Notification.DEFAULT_SOUND;
            notifier.show("示例应用", "下载完成，请点击安装！");
            SystemUtils.installApk(activity, file);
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
    final NotificationHelper notifier;
    final String filePath;
    int lastPercent;
}
