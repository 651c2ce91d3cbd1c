package app.notification

import ai.pellaro.mono.R
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Shows the outcome of a notification action (an answer sent, a code handed over) under the
 * action's notification id, and cancels a notification by id and tag.
 */
class NotificationHelper(private val context: Context) {
    private val manager = NotificationManagerCompat.from(context)

    /**
     * Posts [message] untagged under [id]: the tagged notification that offered the action is a
     * different entry, which the caller clears (handlePendingNotifications) once the answer is in.
     * It goes on the channel of the notification it answers, without sound.
     */
    fun show(id: Int, message: String) {
        val channel = manager.activeNotifications.firstOrNull { it.id == id }?.notification?.channelId ?: "mono_needs_you"
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.drawable.ic_mono_notification)
            .setContentText(message)
            .setAutoCancel(true)
            .setSilent(true)
            .build()
        try {
            manager.notify(id, notification)
        } catch (_: SecurityException) {
            // Notifications not allowed: the answer went through, only its note is not shown.
        }
    }

    fun cancel(id: Int, tag: String?) {
        manager.cancel(tag, id)
    }
}
