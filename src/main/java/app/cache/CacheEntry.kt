package app.cache

/** One entry of [Caches.sharedCache]: the [value] kept under [key]. */
class CacheEntry(val key: Any, val value: Any?)
