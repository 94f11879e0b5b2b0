/*
 * A Glide disk cache factory whose folder comes from CacheDirectoryProvider, sized at Glide's
 * default disk cache size.
 */
package com.bravilia.xinwowalletsalesman.util;

import android.content.Context;

public final class DiskCacheFactory extends com.bumptech.glide.load.engine.cache.DiskLruCacheFactory {
    public DiskCacheFactory(Context context, String dir) {
        super(new CacheDirectoryProvider(context, dir), DEFAULT_DISK_CACHE_SIZE);
    }
}
