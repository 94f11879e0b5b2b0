/*
 * Loads images into views with Glide, resolves a Uri to a file path and decodes files into
 * downsampled bitmaps turned upright by their EXIF orientation. It also writes bitmaps as JPEG
 * files. compressImage chains the steps: decodeSampledBitmap picks a sample size and rotates, then
 * saveBitmapToAppDir writes the result into StoragePaths' download folder. Both decoders retry
 * once at double the sample size when memory runs out.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravilia.xinwowalletsalesman.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

    /**
     * A null or empty url skips the load, so the view keeps its current content. thumbnail(0.1f)
     * shows a tenth-size copy while the full image loads.
     */
    public static void loadImage(Context context, ImageView img, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context.getApplicationContext()).load(url)
                    .centerCrop().thumbnail(0.1f).placeholder(R.drawable.image_add).error(R.drawable.image_error).into(img);
        }
    }

    //方向旋转
    private static int readRotationDegrees(String path) {
        // Only the three pure rotation tags map to degrees. Mirrored orientations, missing tags
        // and unreadable files all give 0.
        int orientationDegree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    orientationDegree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    orientationDegree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    orientationDegree = 270;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientationDegree;
    }

    /**
     * A null Uri, or any scheme other than none, "file" or "content", returns null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String path = null;
        if (scheme == null) {
            path = uri.getPath();
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            // For content Uris, the path is the MediaStore DATA column of the first row. The
            // result is null when the cursor is null, empty or lacks that column.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The first decode, with inJustDecodeBounds, reads only the dimensions. A sampleSize of 0
     * means choose one automatically; any other value is used as given.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int sampleSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        opts.inJustDecodeBounds = false;
        int w = opts.outWidth;
        int h = opts.outHeight;
        if (sampleSize == 0) {

            // Example: a 4000x3000 landscape image gives 4000/480 = 8.33, so 8. A 3000x4000
            // portrait image gives 4000/800 = 5. Square images and small ones stay at 0 and are
            // raised to 1.
            if ((w > h) && (w > 480)) {
                sampleSize = (int) (opts.outWidth / 480f);
            } else if (w < h && h > 800) {
                sampleSize = (int) (opts.outHeight / 800f);
            }
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
        }
        // BitmapFactory rounds the sample size down to a power of two, so 5 decodes at 4.
        opts.inSampleSize = sampleSize;
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(pathName, opts);
            bmp = rotateBitmap(bmp, readRotationDegrees(pathName));
        } catch (OutOfMemoryError err) {
            System.gc();
            System.gc();
            System.gc();
            opts.inSampleSize = sampleSize * 2;
            bmp = BitmapFactory.decodeFile(pathName, opts);
            bmp = rotateBitmap(bmp, readRotationDegrees(pathName));
        }

        return bmp;
    }

    public static File compressImage(String fileName, String path) {
        Bitmap bitmap = null;
        Bitmap rotateBitmap = null;
        File file = null;

        try {
            // Decodes with an automatically chosen sample size. The bitmap comes back already
            // rotated upright.
            bitmap = ImageUtils.decodeSampledBitmap(fileName, 0);

            if (bitmap != null) {
                // decodeSampledBitmap has already turned it by its EXIF orientation.
                rotateBitmap = bitmap;
                // The file is written as path + ".jpg" inside the download folder. It is null when
                // storage is not mounted.
                file = ImageUtils.saveBitmapToAppDir(rotateBitmap, path);
                if (bitmap != null && bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // rotateBitmap is the same object as bitmap, so this frees the decoded bitmap once
                // it has been written.
                if (rotateBitmap != null) {
                    rotateBitmap.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        // The result is null when decoding fails, when storage is unmounted, or when an
        // IOException or OutOfMemoryError was caught.
        return file;
    }

    //保存图片
    public static File saveBitmap(Bitmap bitmap, String pathName) throws IOException {
        // Returns null without writing anything when external storage is not mounted. Parent
        // folders are not created, so createNewFile throws IOException if they are missing.
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(pathName);
            file.createNewFile();
            //创建文件输出流
            try (BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(pathName))) {
                // The JPEG is written at quality 90. The try-with-resources closes the stream even
                // if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
            }
        }
        return file;
    }

    public static String path = "";

    //旋转图片
    private static Bitmap rotateBitmap(Bitmap bmp, int orientationDegree) {
        // A zero angle or a null bitmap returns the input unchanged.
        if (orientationDegree != 0 && orientationDegree != 0 && bmp != null) {
            Matrix m = new Matrix();
            m.setRotate(orientationDegree, bmp.getWidth(), bmp.getHeight());
            try {
                Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                // createBitmap can return its source when nothing changes. The original is
                // recycled only when a new bitmap was made, so the result is never freed.
                if (bmp != newBmp) {
                    bmp.recycle();
                    bmp = newBmp;
                }
            } catch (OutOfMemoryError e) {

            }
        }
        return bmp;
    }

    //图片解码
    public static Bitmap decodeBitmap(String pathName) {
        // Works like decodeSampledBitmap with a sampleSize of 0: the size is always derived from
        // the dimensions, with the same one-time retry on OutOfMemoryError.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        opts.inJustDecodeBounds = false;
        final int w = opts.outWidth;
        final int h = opts.outHeight;
        int size = 1;
        if ((w > h) && (w > 480)) {
            size = (int) (opts.outWidth / 480f);
        } else if (w < h && h > 800) {
            size = (int) (opts.outHeight / 800f);
        }
        if (size <= 0) size = 1;

        opts.inSampleSize = size;
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(pathName, opts);
            bmp = rotateBitmap(bmp, readRotationDegrees(pathName));
        } catch (OutOfMemoryError err) {
            System.gc();
            System.gc();
            System.gc();
            opts.inSampleSize = size * 2;
            bmp = BitmapFactory.decodeFile(pathName, opts);
            bmp = rotateBitmap(bmp, readRotationDegrees(pathName));
        }

        return bmp;
    }

    public static File saveBitmapToAppDir(Bitmap bmp, String pathName) throws IOException {
        // Writes bmp as a JPEG at quality 90 to downloadDir/pathName.jpg; for example "avatar"
        // becomes .../downloads/qr/avatar.jpg. It returns null when bmp or pathName is null or
        // storage is unmounted.
        File file = null;
        //不为空，并且SD卡存在，可以存储
        if (bmp != null && pathName != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(StoragePaths.getInstance().downloadDir);
            if (!path.exists()) {
                path.mkdirs();
                path.createNewFile();
            }
            // FileOutputStream truncates any existing file of that name, so a save with the same
            // name replaces the earlier image.
            file = new File(StoragePaths.getInstance().downloadDir + "/" + (pathName) + ".jpg");
            file.createNewFile();
            try (BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(StoragePaths.getInstance().downloadDir + "/" + (pathName) + ".jpg"))) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
            }
        }
        return file;

    }
}
