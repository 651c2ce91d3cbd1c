package app.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens Mono's page in the system settings ([kind] 5), where a denied permission is turned on; kind 3 opens the
 * phone's dialer on [number] (the task page's "Call … from your phone").
 */
class ContextAction(private val context: Context, private val number: String?, private val kind: Int) : () -> Unit {
    constructor(context: Context, kind: Int) : this(context, null, kind)

    override fun invoke() {
        if (kind == 3) {
            runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            return
        }
        runCatching {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
