/*
 * Binds local image files to ImageViews. Each request is recorded per view and handed to
 * BitmapLoader with a size bound of a third of the screen width. The image is shown at once from
 * the returned bitmap, or later from the load callback if it is still that view's current request.
 */
package com.bravilia.xinwowalletsalesman.util.camera;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bravilia.xinwowalletsalesman.util.camera.photo_album.BitmapLoader;
import com.bravilia.xinwowalletsalesman.util.camera.photo_album.OnBitmapLoadedListener;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 本地图片异步加载：交给 BitmapLoader 在后台解码并缓存，解码完成时只有该 ImageView
 * 最后一次请求的路径才会显示，避免复用的列表项显示错图。须在主线程调用。
 */
public final class LocalImageLoader {
    /**
     * One loader per LoadMode, created lazily under the class lock.
     */
    private static final Map<LoadMode, LocalImageLoader> instances =
            new EnumMap<LoadMode, LocalImageLoader>(LoadMode.class);

    // 每个 ImageView 最后一次请求的路径
    private final Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
    private LocalImageLoader() {
    }

    public static synchronized LocalImageLoader getInstance(LoadMode mode) {
        LocalImageLoader loader = instances.get(mode);
        if (loader == null) {
            loader = new LocalImageLoader();
            instances.put(mode, loader);
        }
        return loader;
    }

    /**
     * 空路径不加载，ImageView 保持原样。
     */
    public void loadImage(String path, final ImageView imageView) {
        if (TextUtils.isEmpty(path) || imageView == null) {
            return;
        }
        requests.put(imageView, path);
        // Square size bound from the display width: a 1080 px wide screen gives 360 x 360.
        int limit = imageView.getResources().getDisplayMetrics().widthPixels / 3;
        Bitmap cached = BitmapLoader.getInstance().load(path, new Point(limit, limit),
                new OnBitmapLoadedListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, String loadedPath) {
                        // A later loadImage for the same view replaces its entry, so a stale
                        // decode that finishes late is dropped here. The weak keys let views that
                        // are no longer referenced be collected.
                        if (bitmap != null && loadedPath.equals(requests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
        // A non-null return is shown straight away, without waiting for the callback.
        if (cached != null) {
            imageView.setImageBitmap(cached);
        }
    }
}
