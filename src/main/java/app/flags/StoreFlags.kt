package app.flags

/** Process-wide flags that the services object sets (ResumableTask kind 17) for the pages that read them. */
object StoreFlags {
    /** Whether the account has any shops (set from the account's facts at a session's start). */
    @JvmField
    var hasItems: Boolean = false
}
