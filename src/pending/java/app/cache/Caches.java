package app.cache;

import lru.LruCache2;

public abstract class Caches {
    /**
     * One instance shared by every caller of this field.
     */
    public static final LruCache2 sharedCache = new LruCache2(16);
}
