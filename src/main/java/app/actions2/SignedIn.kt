package app.actions2

/**
 * The signed-in outcome of a load.
 */
data class SignedIn(
    /** Name of the signed-in user, if known. */
    val signedName: String?,
    /** Id of this device. */
    val deviceId: String,
    /** Sign-in method, if known. */
    val method: String?,
) : LoadResult()
