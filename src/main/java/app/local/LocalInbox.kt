package app.local

import ai.pellaro.mono.MonoApp
import ai.pellaro.mono.phone.EventWatchManager
import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService
import android.content.Context
import app.actions.ReminderBridge
import app.phonecontrol.actions.ApprovalGate
import app.speech.SpeechPlayback
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * The phone's job inbox: what one read of GET …/local/inbox?role=phone_control answered
 * ({messages:[{job_id, tool, args{…}}]}) is run job by job, and each job's result goes back to
 * the server. Reminders, alarms, timers and calendar events run through [ReminderBridge], the watched places
 * (geofences) through [EventWatchManager], a reply said aloud (`speak`) through [SpeechPlayback]; every
 * other tool acts on the screen through [ApprovalGate] and the accessibility service, and is
 * answered SERVICE_OFF while that is not connected.
 */
object LocalInbox {
    suspend fun handle(message: Any?, context: Context? = null) {
        val messages = ((message as? JsonObject)?.get("messages") as? JsonArray) ?: return
        val service = MonoPhoneControlAccessibilityService.instance
        val ctx = context ?: service ?: return
        val api = (ctx.applicationContext as? MonoApp)?.api ?: return
        for (item in messages) {
            val job = item as? JsonObject ?: continue
            val jobId = job.string("job_id") ?: job.string("id") ?: continue
            val args = (job["args"] as? JsonObject)?.let { a -> JsonObject(job.filterKeys { it != "args" } + a) } ?: job
            val tool = args.string("tool")
            val bridge = ReminderBridge(ctx)
            val flat = LinkedHashMap<String, String>().apply {
                args.forEach { (k, v) -> (v as? JsonPrimitive)?.contentOrNull?.let { put(k, it) } }
            }
            val result = when (tool) {
                "add_reminder" -> bridge.addReminder(flat)
                "set_alarm" -> bridge.setAlarm(flat)
                "set_timer" -> bridge.setTimer(flat)
                "add_calendar_event" -> bridge.addCalendarEvent(flat)
                "add_geofence" -> EventWatchManager.watch(ctx, flat)
                "remove_geofence" -> flat["region_id"]?.let { EventWatchManager.unwatch(ctx, it) }
                    ?: buildJsonObject { put("error", "BadArgs") }
                // A reply said aloud; phone control's stop controls end it (its stop listener is DispatchFunction kind 14).
                "speak" -> when (val said = flat["text"]?.let { SpeechPlayback.speak(ctx, jobId, it, service?.stopListeners) }) {
                    null -> buildJsonObject { put("ok", false); put("error", "BAD_ARGS") }
                    "done" -> buildJsonObject { put("ok", true) }
                    "unavailable" -> buildJsonObject { put("ok", false); put("error", "SPEECH_UNAVAILABLE") }
                    "error" -> buildJsonObject { put("ok", false); put("error", "ACTION_FAILED") }
                    else -> buildJsonObject { put("ok", false); put("error", "STOPPED"); put("reason", said) }
                }
                else -> if (service == null) {
                    buildJsonObject { put("ok", false); put("error", "SERVICE_OFF") }
                } else {
                    ApprovalGate.runApproval(
                        service, api, service, jobId, args.string("label"), 0, args.string("doing"), args, null, false, "phone_control",
                    )
                }
            }
            val error = result.string("error")
            val status = if (error == null) "done" else if (error == "STOPPED") "stopped" else "failed"
            runCatching { ApprovalGate.submitJobResult(api, jobId, status, result, error) }
        }
    }

    private fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull
}
