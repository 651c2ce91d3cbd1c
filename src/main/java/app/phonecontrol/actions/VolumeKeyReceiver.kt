/*
 * Stops the accessibility service with reason volume_down when a volume change broadcast arrives
 * while the service is enabled and shows a drop.
 */
package app.phonecontrol.actions

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class VolumeKeyReceiver(private val service: MonoPhoneControlAccessibilityService) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (service.serviceEnabled.get() && intent?.action == "android.media.VOLUME_CHANGED_ACTION") {
            val newValue = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1)
            val oldValue = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1)
            // Missing extras read as -1 and never count, while 0 to 0 counts as a drop;
            // volumeChanged is asked only when this is false.
            val decreased = newValue >= 0 && oldValue >= 0 && (newValue < oldValue || newValue == 0 && oldValue == 0)
            if (decreased || service.volumeChanged()) {
                service.stopWithReason("volume_down")
            }
        }
    }
}
