package dateparse

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * Reads the dates that tool arguments carry: an ISO date-time with an offset
 * ("2026-05-01T09:30:00+02:00"), a local date-time in the device zone ("2026-05-01T09:30" or
 * "2026-05-01 09:30"), or a date alone, which is all-day.
 */
object DateParser {
    /** (epoch millis, all-day), or null when [text] is none of those forms. */
    fun parseDateTime(text: String): Pair<Long, Boolean>? {
        val s = text.trim()
        if (s.isEmpty()) return null
        runCatching { return OffsetDateTime.parse(s).toInstant().toEpochMilli() to false }
        runCatching { return LocalDateTime.parse(s.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() to false }
        runCatching { return LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() to true }
        return null
    }
}
