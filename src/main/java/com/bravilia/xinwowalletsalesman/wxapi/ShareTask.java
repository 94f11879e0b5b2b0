/*
 * Builds and sends a WeChat webpage share off the main thread; WXEntryActivity starts it on a new
 * Thread with values taken from ShareParams. run() fills in the message text and loads a thumbnail
 * image, falling back to a bundled one. It shrinks the image with the activity's static helpers,
 * then sends the request through the activity's api. Any exception is printed and swallowed, so a
 * failure reports nothing back to the caller.
 */
package com.bravilia.xinwowalletsalesman.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.bravilia.xinwowalletsalesman.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class ShareTask implements Runnable {
    final String description;
    final String imageUrl;
    final boolean sendToGroup;
    final String url;
    final WXEntryActivity activity;

    ShareTask( WXEntryActivity activity, String url, String description, boolean sendToGroup, String imageUrl) {
        this.activity = activity;
        this.url = url;
        this.description = description;
        this.sendToGroup = sendToGroup;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void run() {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.description = description;
            // The timeline scene uses the description as the title; a chat uses the app name from
            // resources.
            if (sendToGroup) {
                msg.title = description;
            } else {
                msg.title = activity.context.getString(R.string.app_name);
            }
            Bitmap bmp = null;
            if (imageUrl != null) {
                // A blocking network read done on this worker thread; try-with-resources closes
                // the stream.
                try (InputStream in = new URL(imageUrl).openStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Covers a missing image URL, one that cannot be fetched and a stream that cannot be
            // decoded, falling back to the bundled icon.
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(
                        activity.context.getResources(), R.drawable.wx_share_icon);
            }

            // Forces the image to 150x150 regardless of its aspect ratio; compressThumbnail then
            // shrinks it further if its JPEG still exceeds 20 KB.
            Bitmap thumbBmp = WXEntryActivity.compressThumbnail(Bitmap.createScaledBitmap(bmp, 150, 150, true));

            // the thumbnail may be the same bitmap when no scaling was needed
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            // toJpegBytes recycles thumbBmp, so thumbBmp must not be used after this line.
            msg.thumbData = WXEntryActivity.toJpegBytes(thumbBmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WXEntryActivity.buildTransaction("webpage");
            req.message = msg;
            // A true sendToGroup picks the timeline scene; otherwise the message goes to a chat
            // session.
            req.scene = sendToGroup ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            activity.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
