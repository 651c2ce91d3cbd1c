package ai.pellaro.mono.talk

import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.R
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.talk.TalkServiceController

/**
 * Keeps a talk going while Mono is out of sight: a foreground service (microphone) with an ongoing notification on
 * the "mono_ongoing" channel. Tapping it returns to the talk (MainActivity's `mono_return_to_talk`); its Hang up
 * action runs [onHangUpRequested], which the talk sets when it starts, and stops the service.
 */
class TalkForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_HANG_UP) {
            onHangUpRequested?.invoke()
            stopSelf()
            return START_NOT_STICKY
        }
        val slug = intent?.getStringExtra("mono_talk_bot_slug") ?: "mono"
        val name = intent?.getStringExtra("bot_name")?.takeIf { it.isNotBlank() } ?: slug
        val notification = notification(name, slug)
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        return START_NOT_STICKY
    }

    private fun notification(name: String, slug: String): Notification {
        val open = Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("mono_return_to_talk", true)
            .putExtra("mono_talk_bot_slug", slug)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val hangUp = Intent(this, TalkForegroundService::class.java).setAction(ACTION_HANG_UP)
        return NotificationCompat.Builder(this, "mono_ongoing")
            .setSmallIcon(R.drawable.ic_mono_notification)
            .setContentTitle(getString(R.string.talk_ongoing_title, name))
            .setContentText(getString(R.string.talk_ongoing_text))
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setContentIntent(PendingIntent.getActivity(this, 0, open, flags))
            .addAction(0, getString(R.string.talk_hang_up), PendingIntent.getService(this, 1, hangUp, flags))
            .build()
    }

    companion object {
        const val NOTIFICATION_ID = 7301
        const val ACTION_HANG_UP = "ai.pellaro.mono.talk.HANG_UP"

        /** What the notification's Hang up does: the running talk sets it as it starts and clears it as it ends. */
        @JvmStatic
        var onHangUpRequested: (() -> Any?)? = null

        /** Starts the service for a talk with [botSlug] ([botName] is shown). */
        @JvmStatic
        fun startService(context: Context, botName: String?, botSlug: String) = TalkServiceController.start(context, botName, botSlug)

        @JvmStatic
        fun stopService(context: Context) = TalkServiceController.stop(context)
    }
}
