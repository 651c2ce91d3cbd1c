package app.res

/**
 * The kind of device the app runs on, as the screens' composition local reads it from the context
 * (app.ui.ViewCleanupLambda: a device with the leanback feature is a TV, any other a handset).
 */
sealed class DeviceSpec(val tv: Boolean)

class HandsetSpec private constructor() : DeviceSpec(false) {
    companion object {
        @JvmField
        val phone = HandsetSpec()
    }
}

class TvSpec private constructor() : DeviceSpec(true) {
    companion object {
        @JvmField
        val tv = TvSpec()
    }
}

/** The base unit of the screens' spacing, in dp. */
object Dimens {
    @JvmField
    val base = 8f

    /** A rule's thickness, in dp. */
    @JvmField
    val HAIRLINE = 1f
}
