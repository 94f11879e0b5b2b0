/*
 * Gives Glide's disk LRU cache its folder. It uses the StoragePaths root when that folder exists,
 * otherwise the app cache directory, and adds dirName beneath it when one is given.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;

import java.io.File;

final class CacheDirectoryProvider implements com.bumptech.glide.load.engine.cache.DiskLruCacheFactory.CacheDirectoryGetter {
    final Context context;

    final String dirName;

    CacheDirectoryProvider(Context context, String dir) {
        this.context = context;
        this.dirName = dir;
    }

    @Override
    public final File getCacheDirectory() {
        // The root path is computed on each call, so it follows whether external storage is
        // mounted at that moment.
        File file = new File(StoragePaths.getInstance().getRootPath());
        // The root may not exist before StoragePaths.initDirectories has run; the app cache dir is
        // then used instead.
        if (!file.exists()) {
            file = context.getCacheDir();
        }
        if (file == null) {
            return null;
        }

        // For example, a dirName of "img" yields base/img; a null dirName yields the base folder
        // itself.
        if (dirName != null) {
            return new File(file, dirName);
        } else {
            return file;
        }
    }
}
