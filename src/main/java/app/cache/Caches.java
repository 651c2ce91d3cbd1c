/*
 * Holds one process-wide LruCache capped at sixteen entries under default sizing.
 */
package app.cache;

import android.util.LruCache;

public abstract class Caches {
    public static final LruCache sharedCache = new LruCache(16);
}
