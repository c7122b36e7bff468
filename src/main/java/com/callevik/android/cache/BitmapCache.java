/*
 * Process-wide bitmap cache held in one lazily created instance. It uses an LRU measured in
 * kilobytes, which shrinks or empties when the system reports memory pressure through
 * onTrimMemory.
 */
package com.callevik.android.cache;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.callevik.android.utils.AppUtils.ObjectUtils;

import androidx.collection.LruCache;

import java.util.HashMap;

public class BitmapCache implements ComponentCallbacks2 {

    private static BitmapCache instance;

    private LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // half of the maximum heap, measured in kilobytes
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The limit is half the maximum heap in KB: for example, a 256 MB heap gives 262144 KB, so
        // the limit is 131072 KB.
        cache = new LruCache<String, Bitmap>(cacheSize / 2) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Must use the same unit as the limit, so bytes are turned into KB.
                return value.getByteCount() / 1024;
            }
        };

        new HashMap<>();
    }

    public static BitmapCache getInstance() {
        // Locking on the class stops two threads from creating two instances.
        synchronized (BitmapCache.class) {
            if (instance == null) {
                instance = new BitmapCache();
            }
            return instance;
        }
    }

    public void put(String key, Bitmap value) {
        // A null key or value is dropped without a word.
        if (ObjectUtils.isNotNull(key) && ObjectUtils.isNotNull(value)) {
            cache.put(key, value);
        }
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public void onTrimMemory(int level) {
        // At TRIM_MEMORY_MODERATE and above the cache is emptied; at the background level it is
        // cut to half its current size.
        if (level >= TRIM_MEMORY_MODERATE) {
            cache.evictAll();
        } else if (level >= TRIM_MEMORY_BACKGROUND) {
            cache.trimToSize(cache.size() / 2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
