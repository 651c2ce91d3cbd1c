/*
 * Maps loosely typed string arguments onto four Android features: a reminder list kept as JSON in
 * private shared preferences, the clock app's set-alarm and set-timer activities, and the calendar
 * provider. Each public action checks its map and clamps values into range. It then writes
 * storage, starts an intent, or queries and inserts through the content resolver, and returns the
 * outcome as a JSON object. All reminders live under one preferences key, which getItems reads
 * whole and saveItems rewrites whole, so addReminder is an unlocked read-modify-write. Date text
 * is handed to DateParser, whose result pairs epoch millis with an all-day flag.
 */
package app.actions

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.provider.AlarmClock
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import dateparse.DateParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import java.util.UUID

/**
 * Turns action arguments into system alarm and timer intents, calendar
 * inserts and reminders kept in shared preferences.
 *
 * Every call answers with a JSON object that holds either `ok` or an
 * `error` code.
 */
class ReminderBridge(private val context: Context) {

    /**
     * Opened lazily, so building the bridge does not touch storage until a reminder call needs it.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("simpleclaw_reminders", Context.MODE_PRIVATE)
    }

    /**
     * Default Json instance, used here only to parse the stored reminder text.
     */
    private val json = Json

    // -------- Reminders ---------------------------------------------------

    fun addReminder(args: LinkedHashMap<String, String>): JsonObject {
        val title = args["title"]?.trim()
        // A title that is missing or only whitespace is rejected before storage is read.
        if (title.isNullOrEmpty()) return buildJsonObject { put("error", "BadArgs") }
        // The id is "rem_" plus the first eight characters of a random UUID, which are hex digits.
        val id = "rem_" + UUID.randomUUID().toString().take(8)
        // The due text is stored as given, never parsed, and a blank value leaves the key out.
        val due = args["due"]?.trim()?.takeIf { it.isNotEmpty() }
        val entry = buildJsonObject {
            put("id", id)
            put("title", title)
            if (due != null) put("due", due)
            put("done", false)
            put(
                "created_at",
                Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            )
        }
        // Newest first: the entry goes to index 0 and take(300) drops the oldest, so with 300
        // stored plus one new entry the last old one is lost.
        val existing = getItems()
        existing.add(0, entry)
        saveItems(existing.take(300))  // cap storage
        return buildJsonObject {
            put("ok", true)
            put("reminder", entry)
        }
    }

    /**
     * Returns a new mutable list, and an absent key gives an empty one.
     */
    fun getItems(): ArrayList<JsonObject> {
        val raw = prefs.getString(PREFS_KEY, null) ?: return ArrayList()
        // Stored value that is not a JSON array counts as no reminders.
        val array = try {
            json.parseToJsonElement(raw) as? JsonArray
        } catch (e: Throwable) {
            null
        } ?: return ArrayList()
        // Array elements that are not objects are dropped without notice.
        return ArrayList(array.filterIsInstance<JsonObject>())
    }

    fun saveItems(items: List<JsonObject>) {
        // Replaces the whole stored array, and apply commits it to disk in the background.
        prefs.edit().putString(PREFS_KEY, JsonArray(items.toList()).toString()).apply()
    }

    // -------- Alarms (via system intents) --------------------------------

    fun setAlarm(args: LinkedHashMap<String, String>): JsonObject {
        val at = args["at"]?.trim()?.takeIf { it.isNotEmpty() }
        // The time comes from "at" as H:mm or a parseable date-time, else from "hour"/"minute".
        var time: Pair<Int, Int>? = null
        if (at != null) {
            // Accepts a one- or two-digit hour and exactly two minute digits, so "7:05" matches
            // and "25:70" matches but is clamped to 23:59.
            val match = Regex("^(\\d{1,2}):(\\d{2})$").matchEntire(at)
            if (match != null) {
                val matchedHour = match.groupValues[1].toIntOrNull()?.coerceIn(0, 23)
                val matchedMinute = match.groupValues[2].toIntOrNull()?.coerceIn(0, 59)
                if (matchedHour != null && matchedMinute != null) time = matchedHour to matchedMinute
            }
            // If the pattern fails, the text is parsed as a date-time and only its hour and minute
            // in the device zone are kept. The date is discarded.
            if (time == null) {
                val millis = DateParser.parseDateTime(at)?.first
                if (millis != null) {
                    val zoned = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault())
                    time = zoned.hour to zoned.minute
                }
            }
        }
        if (time == null) {
            // Reached when "at" is absent or unparseable, in which case a numeric hour is
            // required. Hour "30" becomes 23.
            val givenHour = args["hour"]?.toIntOrNull() ?: return buildJsonObject { put("error", "BadArgs") }
            // Minute defaults to 0 when missing or not an integer.
            val givenMinute = args["minute"]?.toIntOrNull()?.coerceIn(0, 59) ?: 0
            time = givenHour.coerceIn(0, 23) to givenMinute
        }
        val (hour, minute) = time
        val label = args["label"]?.trim() ?: ""
        val intent = Intent(AlarmClock.ACTION_SET_ALARM).apply {
            putExtra(AlarmClock.EXTRA_HOUR, hour)
            putExtra(AlarmClock.EXTRA_MINUTES, minute)
            if (label.isNotEmpty()) putExtra(AlarmClock.EXTRA_MESSAGE, label)
            // SKIP_UI asks the clock app to set the alarm without showing its screen. NEW_TASK is
            // needed because this context need not be an Activity.
            putExtra(AlarmClock.EXTRA_SKIP_UI, true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Any failure to start the activity, such as no app handling the action, is reported as
        // Unavailable.
        return try {
            context.startActivity(intent)
            buildJsonObject {
                put("ok", true)
                put("hour", hour)
                put("minute", minute)
                if (label.isNotEmpty()) put("label", label)
            }
        } catch (e: Throwable) {
            buildJsonObject { put("error", "Unavailable") }
        }
    }

    // -------- Timers (via system intents) --------------------------------

    fun setTimer(args: LinkedHashMap<String, String>): JsonObject {
        // Clamped to one day, so "0" becomes 1 and "100000" becomes 86400, while non-integer text
        // gives BadArgs.
        val seconds = args["seconds"]?.toIntOrNull()?.coerceIn(1, 86_400)
            ?: return buildJsonObject { put("error", "BadArgs") }
        val label = args["label"]?.trim().orEmpty()
        val intent = Intent(AlarmClock.ACTION_SET_TIMER).apply {
            putExtra(AlarmClock.EXTRA_LENGTH, seconds)
            if (label.isNotEmpty()) putExtra(AlarmClock.EXTRA_MESSAGE, label)
            putExtra(AlarmClock.EXTRA_SKIP_UI, true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            buildJsonObject {
                put("ok", true)
                put("seconds", seconds)
                if (label.isNotEmpty()) put("label", label)
            }
        } catch (e: Throwable) {
            buildJsonObject { put("error", "Unavailable") }
        }
    }

    // -------- Calendar ---------------------------------------------------

    fun addCalendarEvent(args: LinkedHashMap<String, String>): JsonObject {
        // The permission is checked before the arguments, so a missing permission takes precedence
        // over bad input.
        if (!hasPermission(Manifest.permission.WRITE_CALENDAR)) {
            return buildJsonObject { put("error", "PermissionOff") }
        }
        val title = args["title"]?.trim()
        if (title.isNullOrEmpty()) return buildJsonObject { put("error", "BadArgs") }
        // The all-day flag comes only from parsing "from", and a "to" equal to start is discarded
        // like an earlier one.
        val (start, allDay) = args["from"]?.let { DateParser.parseDateTime(it) }
            ?: return buildJsonObject { put("error", "BadArgs") }
        // Without a later "to", the event lasts one day if all-day, else one hour.
        val end = args["to"]?.let { DateParser.parseDateTime(it)?.first }?.takeIf { it > start }
            ?: (start + if (allDay) 86_400_000L else 3_600_000L)

        // First calendar the app may write to (access level contributor or higher).
        var calendarName = ""
        // 500 is the calendar contributor access level. No sort order is given, so the provider's
        // order decides the pick, and a query error counts as no calendar.
        val calendarId: Long? = try {
            context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf("_id", "calendar_displayName"),
                "calendar_access_level >= ?",
                arrayOf("500"),
                null,
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val id = cursor.getLong(0)
                    // A null display name leaves the reported calendar name empty.
                    cursor.getString(1)?.let { calendarName = it }
                    id
                } else {
                    null
                }
            }
        } catch (e: Throwable) {
            null
        }
        if (calendarId == null) return buildJsonObject { put("error", "NoCalendar") }

        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            // All-day events are stored at UTC midnight of the local date, so a local 23:30 start
            // keeps its own calendar day.
            val utcStart = if (allDay) toUtcMidnight(start) else start
            put(CalendarContract.Events.DTSTART, utcStart)
            // The all-day end is at least one day after the start, so a "to" on the same day still
            // yields a one-day event.
            put(CalendarContract.Events.DTEND, if (allDay) maxOf(toUtcMidnight(end), utcStart + 86_400_000L) else end)
            put(CalendarContract.Events.ALL_DAY, if (allDay) 1 else 0)
            // UTC matches the midnight values stored for all-day events.
            put(CalendarContract.Events.EVENT_TIMEZONE, if (allDay) "UTC" else TimeZone.getDefault().id)
            // Location and notes are stored untrimmed, and blank values are skipped.
            args["location"]?.takeUnless { it.isBlank() }?.let { put(CalendarContract.Events.EVENT_LOCATION, it) }
            args["notes"]?.takeUnless { it.isBlank() }?.let { put(CalendarContract.Events.DESCRIPTION, it) }
        }
        // A null URI or an exception from the insert becomes SaveFailed.
        val uri = try {
            context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
        } catch (e: Throwable) {
            null
        } ?: return buildJsonObject { put("error", "SaveFailed") }

        val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        return buildJsonObject {
            put("ok", true)
            put("title", title)
            // Reports the parsed local start and end, not the UTC-midnight values stored for
            // all-day events.
            put("start", Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).format(formatter))
            put("end", Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault()).format(formatter))
            put("all_day", allDay)
            put("calendar", calendarName)
            put("uri", uri.toString())
        }
    }

    // -------- Helpers ----------------------------------------------------

    fun hasPermission(perm: String): Boolean =
        ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED

    /**
     * Keeps the local calendar date and returns its start in UTC. In a UTC+2 zone, 01:00 local
     * (23:00 UTC the previous day) maps to 00:00 UTC of the local day.
     */
    private fun toUtcMidnight(millis: Long): Long =
        Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()
            .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    private companion object {
        // The single key that holds the whole reminder array.
        const val PREFS_KEY = "items"
    }
}
