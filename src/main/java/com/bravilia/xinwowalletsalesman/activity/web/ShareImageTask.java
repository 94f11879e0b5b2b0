/*
 * Downloads the webItem's image off the main thread and then shares the page through WeChatShare
 * with that bitmap. The inTimeline flag is forwarded unchanged as the final shareWebpage argument.
 * The caller must already have shown a progress dialog, because onPostExecute removes managed
 * dialog 0 before sharing.
 */
package com.bravilia.xinwowalletsalesman.activity.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bravilia.xinwowalletsalesman.util.WeChatShare;

import java.io.InputStream;
import java.net.URL;

final class ShareImageTask extends AsyncTask<Void, Void, Bitmap> {
    final SquareWebActivity activity;

    final boolean inTimeline;

    ShareImageTask(SquareWebActivity activity, boolean inTimeline) {
        this.activity = activity;
        this.inTimeline = inTimeline;
    }

    @Override
    protected final Bitmap doInBackground(Void... param) {
        return this.downloadBitmap();
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        // Runs on the main thread, so the dialog is removed here and not in doInBackground.
        this.activity.removeDialog(0);
        WeChatShare.shareWebpage(this.activity.context, this.activity.webItem.title, this.activity.webItem.content,
                result, this.activity.webItem.image, this.activity.webItem.url, this.inTimeline);
    }
    /**
     * Returns null on any failure, such as a bad URL, a network error or an undecodable stream;
     * the share still goes ahead with a null bitmap.
     */
    private Bitmap downloadBitmap() {
        Bitmap resultBmp = null;
        // try-with-resources closes the stream even when decodeStream throws.
        try (InputStream stream = new URL(this.activity.webItem.image).openStream()) {
            resultBmp = BitmapFactory.decodeStream(stream);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resultBmp;
    }
}
