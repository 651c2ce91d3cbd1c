@file:JvmName("AnswerViewsKt")
@file:JvmMultifileClass

package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the dialer with [number] filled in (nothing is called); a device without one does nothing. */
fun dialNumber(context: Context, number: String) {
    runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}
