/*
 * Describes one captured screen as an image (base64 or JPEG bytes), its size and orientation, its
 * foreground app and window, and privacy flags.
 */
package app.phonecontrol.actions

data class ScreenObservation(
    val imageB64: String? = null,
    val jpegBytes: ByteArray? = null,
    val mimeType: String = "image/png",
    val widthPx: Int,
    val heightPx: Int,
    val orientation: String,
    val packageName: String,
    val appLabel: String,
    val windowTitle: String,
    val isPassword: Boolean = false,
    val isSecure: Boolean = false,
    val isLocked: Boolean = false,
    val tier: Int,
)
