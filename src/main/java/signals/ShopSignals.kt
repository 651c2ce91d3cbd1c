package signals

/** Process-wide shop flags. */
object ShopSignals {
    /** Whether a shop has been fetched and stored since the app started. */
    @Volatile
    @JvmStatic
    var shopsLoaded: Boolean = false
}
