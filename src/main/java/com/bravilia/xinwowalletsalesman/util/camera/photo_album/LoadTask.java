/*
 * Decodes one image file on the loader thread. It first reads only the dimensions, then picks an
 * inSampleSize from the width limit in size and decodes the scaled bitmap. It posts the bitmap,
 * which may be null, to the handler, then caches it under the path unless another task already
 * did.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

/**
 * Runable实现类
 *
 *运行的处理方法
 */

final class LoadTask implements Runnable {

    final BitmapLoader owner;
    final String path;
    final Point size;
    final Handler handler;

    // ======================================================= init

    /**
     * 构造方法
     */
    LoadTask(final BitmapLoader owner, final String path, final Point size,
             final Handler handler) {

        this.owner = owner;
        this.path = path;
        this.size = size;
        this.handler = handler;
    }

    // ================================================== load

    /**
     * Runnable的中的实现方法
     *
     * @see Runnable#run
     */
    @Override
    public void run() {

        // 加载图片文件
        String path = this.path;
        // With a null size or a width of 0, factor stays 1 and the image decodes at full size.
        int wLimit = (null == size ? 0 : size.x);
        int hLimit = (null == size ? 0 : size.y);

        int factor = 1;
        // decode just bounds information
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        // get the actually size
        BitmapFactory.decodeFile(path, options);

        // calculate the factor for scaling, the width limit is used for both sides
        if (0 == wLimit || 0 == wLimit) {

        } else {

            int wOrigin = options.outWidth;
            int hOrigin = options.outHeight;
            // For example, a 4000×3000 image with limit 200 gives ratios 20 and 15; the smaller,
            // 15, is used, which leaves both sides at least about 200. A ratio can round to 0
            // (300×50 gives 2 and 0), and BitmapFactory treats an inSampleSize below 1 as 1.
            if (wOrigin > wLimit || hOrigin > wLimit) {

                int wRatio = Math.round(wOrigin / (float) wLimit);
                int hRatio = Math.round(hOrigin / (float) wLimit);
                factor = (wRatio >= hRatio ? hRatio : wRatio);
            }
        }

        // 缩放比例
        options.inSampleSize = factor;
        // decode the bitmap with scaling
        options.inJustDecodeBounds = false;
        // decodeFile returns null when the file cannot be read or decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // notify UI
        Message msg = handler.obtainMessage();
        msg.obj = bitmap;
        // The message is posted before caching, so the callback can run before the cache holds
        // this bitmap.
        handler.sendMessage(msg);

        //加入到缓存中
        if (null == owner.getCached(this.path) && null != bitmap) {
            // The check keeps the entry that is already cached when the same path was decoded
            // twice.
            owner.cache.put(this.path, bitmap);
        }
    }
}
