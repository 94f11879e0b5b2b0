/*
 * Shares a webpage to WeChat through its OpenSDK. The title, description, target url and a 150x150
 * thumbnail go into a SendMessageToWX request aimed at either a chat or the timeline. When WeChat
 * is not installed, it shows a toast and calls removeDialog(0) on the context instead, so the
 * context must be a BaseActivity. compressThumbnail scales the thumbnail once so its encoded size
 * lands near 20 KB.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;
import com.bravilia.xinwowalletsalesman.wxapi.WXApiHolder;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享
 */
public final class WeChatShare {
    public static void shareWebpage(Context context, String title, String description, Bitmap bitmap, String imgUrl,
                                    String url, boolean isTimeline) {
        // The API object comes from WXApiHolder. Every send and every check goes through it.
        IWXAPI iwxapi = WXApiHolder.getInstance(context).getApi();
        if (!WXApiHolder.getInstance(context).getApi().isWXAppInstalled()) {
            boolean isShareAble = iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
            if (!isShareAble) {
                Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            }
            ((BaseActivity) context).removeDialog(0);
        } else {
            // An empty title or description is replaced by fixed text, so the message never
            // carries blanks.
            if (TextUtils.isEmpty(title)) {
                title = "示例应用";
            }
            if (TextUtils.isEmpty(description)) {
                description = "示例应用";
            }
            // With no bitmap given, the bundled share icon is used. Either source is stretched to
            // 150x150 whatever its aspect ratio.
            Bitmap source = bitmap == null ? BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_share_icon)
                    : bitmap;
            Bitmap thumb = Bitmap.createScaledBitmap(source, 150, 150, true);
            byte[] data = null;
            // The thumbnail format follows the imgUrl ending. A url with another ending, such as
            // ".gif" or one with a query string, leaves data null and sends no thumbnail. An empty
            // imgUrl uses PNG.
            if (!TextUtils.isEmpty(imgUrl)) {
                if (imgUrl.endsWith(".jpg") || imgUrl.endsWith(".JPG") || imgUrl.endsWith(".jpeg")
                        || imgUrl.endsWith(".JPEG")) {
                    data = compressThumbnail(thumb, Bitmap.CompressFormat.JPEG);
                } else if (imgUrl.endsWith(".png") || imgUrl.endsWith(".PNG")) {
                    data = compressThumbnail(thumb, Bitmap.CompressFormat.PNG);
                }
            } else {
                data = compressThumbnail(thumb, Bitmap.CompressFormat.PNG);
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.thumbData = data;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp gives each request its own transaction id.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // true sends to the timeline; false sends to a single chat.
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            if (iwxapi == null) {
                iwxapi = WXApiHolder.getInstance(context).getApi();
            }
            // Hands the request to the WeChat app; the outcome is not reported here.
            iwxapi.sendReq(req);
        }
    }

    /**
     * 压缩微信分享缩略图
     */
    private static byte[] compressThumbnail(Bitmap bitmap, Bitmap.CompressFormat format) {
        // The first encode, at quality 100, only measures the size in whole kilobytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, 100, baos);
        int quality = 50;
        double value = 20;

        int size = baos.toByteArray().length / 1024;
        // Example: 80 KB gives a ratio of 4, so each side is divided by 2 and 150x150 becomes
        // 75x75, about a quarter of the bytes. Sizes of 20 KB or less are not scaled.
        if (size > value) {
            double ratio = size / value;
            double x = bitmap.getWidth() / Math.sqrt(ratio);
            double y = bitmap.getHeight() / Math.sqrt(ratio);
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) x / width);
            float scaleHeight = ((float) y / height);
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
        }
        baos = new ByteArrayOutputStream();
        // The final encode uses quality 50, which PNG ignores as a lossless format.
        bitmap.compress(format, quality, baos);
        // This recycles whichever bitmap was encoded last: the input when no scaling happened,
        // otherwise the scaled copy.
        bitmap.recycle();
        byte[] byteArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }
}
