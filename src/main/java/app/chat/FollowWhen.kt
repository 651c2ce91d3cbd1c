/*
 * Builds a one-line, localized description of a job's schedule, for example "Every Monday, Friday
 * · until <date>". A RelativeTimeFormatter is made from the locale and shared by every branch: its
 * language selects the wording, and its helpers fill in times, dates and per-language picks. Each
 * kind produces a nullable phrase. A null phrase falls back to the raw text field and then to an
 * empty string. An until date, when it parses, is added after a " · " separator. The once and
 * until branches read the current date from the system clock, so their output can change from day
 * to day.
 */
package app.chat

import app.paint.AppLanguage
import java.time.LocalDate
import java.util.Locale

/**
 * A job's schedule, turned into a plain-language "when does this take effect"
 * line by [describe]. A kind that can't be described falls back to [text].
 * When [until] is set, the last day is appended to any kind.
 */
data class FollowWhen(
    val kind: String,
    val at: String?,
    val days: List<String>,
    val seconds: Int?,
    val date: String?,
    val compare: String?,
    val shown: String?,
    val event: String?,
    val place: String?,
    val until: String?,
    val text: String?,
) {
    companion object

    /** Produce the sentence in the locale's language; empty when nothing can be said. */
    fun describe(locale: Locale): String {
        val f = RelativeTimeFormatter(locale)
        // Every when over lang below lists these five languages and has no else branch, so the
        // code compiles only while they cover every AppLanguage value. A new language needs a
        // branch in each of those when blocks.
        val lang = f.language
        // Weekday names per language, indexed Monday = 0.
        fun dayName(index: Int): String {
            // Chinese, Japanese and Korean use one-character names, because the weekly phrases add
            // the prefix and suffix around them.
            val names = when (lang) {
                AppLanguage.En -> listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
                AppLanguage.ZhHans, AppLanguage.ZhHant -> listOf("一", "二", "三", "四", "五", "六", "日")
                AppLanguage.Ja -> listOf("月", "火", "水", "木", "金", "土", "日")
                AppLanguage.Ko -> listOf("월", "화", "수", "목", "금", "토", "일")
            }
            // The index only ever comes from a position in RelativeTimeFormatter.WEEKDAYS. Each
            // list here must therefore match that list's order and length, or this lookup picks
            // the wrong day or throws.
            return names[index]
        }

        // Every branch yields a String? value. null means this kind or its fields can't be
        // described, and the whole result then becomes text, or an empty string if text is also
        // null.
        val body: String = when (kind) {
            "weekly" -> {
                // Names are lowercased with Locale.US so that matching doesn't depend on the
                // device's default locale. Unknown names are dropped, repeats are removed, and
                // sorting puts the days in WEEKDAYS order whatever order the input used.
                val indices = days
                    .mapNotNull { RelativeTimeFormatter.WEEKDAYS.indexOf(it.lowercase(Locale.US)).takeIf { i -> i >= 0 } }
                    .distinct()
                    .sorted()
                // If no entry names a known weekday, the branch yields null and the result falls
                // back to text.
                if (indices.isEmpty()) {
                    null
                } else {
                    val names = indices.map { dayName(it) }
                    val perWeek = when (lang) {
                        // The days are joined with commas and no "and", so two days read "Every
                        // Monday, Friday".
                        AppLanguage.En -> "Every ${if (indices.size == 1) dayName(indices[0]) else names.joinToString(", ")}"
                        AppLanguage.ZhHant -> "每週${names.joinToString("、")}"
                        AppLanguage.ZhHans -> "每周${names.joinToString("、")}"
                        AppLanguage.Ja -> "毎週${names.joinToString("・")}曜"
                        AppLanguage.Ko -> "매주 ${names.joinToString("·")}요일"
                    }
                    f.localizeTime(perWeek, at)
                }
            }
            "weekdays" -> {
                // pickByLanguage takes its phrases in the order English, Simplified Chinese,
                // Traditional Chinese, Japanese, Korean. Every call in this method keeps that
                // order.
                val weekday = f.pickByLanguage("Every weekday", "每个工作日", "每個工作日", "平日", "평일")
                f.localizeTime(weekday, at)
            }
            "daily" -> {
                val daily = f.pickByLanguage("Every day", "每天", "每天", "毎日", "매일")
                f.localizeTime(daily, at)
            }
            // Fires once, on an ISO date (`YYYY-MM-DD`).
            "once" -> {
                // A missing or unparseable date gives null here, so the branch falls back to text
                // instead of throwing.
                val onDate = date?.let { iso ->
                    runCatching { LocalDate.parse(iso) }.getOrNull()
                }
                if (onDate == null) {
                    null
                } else {
                    // LocalDate.now() uses the system default time zone. Today is passed along so
                    // the formatter can phrase the date relative to it.
                    val today = LocalDate.now()
                    val dateStr = f.formatDate(onDate, today)
                    f.localizeTime(dateStr, at)
                }
            }
            "every" -> {
                // A zero, negative or missing interval is treated as indescribable.
                val raw = seconds?.takeIf { it > 0 }
                if (raw == null) {
                    null
                } else {
                    // Largest whole unit: days, then hours, else minutes (at least one).
                    val (frac, unitIdx) = when {
                        raw % 86400 == 0 -> raw / 86400 to 2
                        raw % 3600 == 0 -> raw / 3600 to 1
                        else -> maxOf(1, raw / 60) to 0
                    }
                    when (lang) {
                        AppLanguage.En -> {
                            val unit = listOf("minute", "hour", "day")[unitIdx]
                            // A count of one drops the number, so 3600 reads "Every hour" and
                            // 10800 reads "Every 3 hours".
                            if (frac == 1) "Every $unit" else "Every $frac ${unit}s"
                        }
                        AppLanguage.ZhHans -> {
                            val unit = listOf("分钟", "小时", "天")[unitIdx]
                            // A count other than one puts spaces around the number, as in 每 3 小时.
                            // A count of one joins the unit straight onto 每, as in 每小时, and one
                            // day gives 每天.
                            when {
                                frac != 1 -> "每 $frac $unit"
                                unitIdx != 2 -> "每$unit"
                                else -> "每天"
                            }
                        }
                        AppLanguage.ZhHant -> {
                            val unit = listOf("分鐘", "小時", "天")[unitIdx]
                            when {
                                frac != 1 -> "每 $frac $unit"
                                unitIdx != 2 -> "每$unit"
                                else -> "每天"
                            }
                        }
                        AppLanguage.Ja -> {
                            // Only a single day has its own word. Every other interval keeps the
                            // number, so one hour reads "1 時間ごと".
                            if (frac == 1 && unitIdx == 2) "毎日" else "$frac ${listOf("分", "時間", "日")[unitIdx]}ごと"
                        }
                        AppLanguage.Ko -> {
                            // Korean has no space between number and unit, as in "2시간마다". A single
                            // day becomes "매일".
                            if (frac == 1 && unitIdx == 2) "매일" else "$frac${listOf("분", "시간", "일")[unitIdx]}마다"
                        }
                    }
                }
            }
            // Watches a value; [compare] is the condition, [shown] the value it is compared with.
            "watch" -> {
                // Any compare value not listed here yields null, which falls back to text.
                when (compare) {
                    "disappears" -> f.pickByLanguage(
                        "Tells you when it's gone",
                        "不见了就告诉你",
                        "不見了就告訴你",
                        "なくなったら知らせます",
                        "없어지면 알려 줘요",
                    )
                    "appears" -> f.pickByLanguage(
                        "Tells you when something new shows up",
                        "有新的就告诉你",
                        "有新的就告訴你",
                        "新しいものが出たら知らせます",
                        "새로운 게 나오면 알려 줘요",
                    )
                    "eq" -> {
                        // The shown value is inserted unchanged. Without it, the phrase refers to
                        // the user's own threshold in general terms.
                        val value = shown
                        if (value != null) {
                            f.pickByLanguage(
                                "Tells you when it reaches $value",
                                "到 $value 就告诉你",
                                "到 $value 就告訴你",
                                "$value になったら知らせます",
                                "${value}에 닿으면 알려 줘요",
                            )
                        } else {
                            f.pickByLanguage(
                                "Tells you when it reaches your line",
                                "到设定的值就告诉你",
                                "到設定的值就告訴你",
                                "設定した値になったら知らせます",
                                "정한 값에 닿으면 알려 줘요",
                            )
                        }
                    }
                    "gt" -> {
                        val value = shown
                        if (value != null) {
                            f.pickByLanguage(
                                "Tells you if it goes above $value",
                                "高于 $value 就告诉你",
                                "高於 $value 就告訴你",
                                "$value を上回ったら知らせます",
                                "$value 위로 올라가면 알려 줘요",
                            )
                        } else {
                            f.pickByLanguage(
                                "Tells you if it goes above your line",
                                "高于设定的值就告诉你",
                                "高於設定的值就告訴你",
                                "設定した値を上回ったら知らせます",
                                "정한 값 위로 올라가면 알려 줘요",
                            )
                        }
                    }
                    "lt" -> {
                        val value = shown
                        if (value != null) {
                            f.pickByLanguage(
                                "Tells you if it drops below $value",
                                "低于 $value 就告诉你",
                                "低於 $value 就告訴你",
                                "$value を下回ったら知らせます",
                                "$value 아래로 내려가면 알려 줘요",
                            )
                        } else {
                            f.pickByLanguage(
                                "Tells you if it drops below your line",
                                "低于设定的值就告诉你",
                                "低於設定的值就告訴你",
                                "設定した値を下回ったら知らせます",
                                "정한 값 아래로 내려가면 알려 줘요",
                            )
                        }
                    }
                    "changed" -> f.pickByLanguage(
                        "Tells you when it changes",
                        "有变化就告诉你",
                        "有變化就告訴你",
                        "変わったら知らせます",
                        "바뀌면 알려 줘요",
                    )
                    "matches" -> f.pickByLanguage(
                        "Tells you when it matches",
                        "对上了就告诉你",
                        "對上了就告訴你",
                        "条件に合ったら知らせます",
                        "조건에 맞으면 알려 줘요",
                    )
                    else -> null
                }
            }
            // Reacts to an event rather than the clock; [event] names it.
            "event" -> {
                // Event names are matched exactly. Any unlisted name yields null and falls back to
                // text.
                when (event) {
                    "device.event" -> {
                        // With a [place] this is an arrival; without one, any device event.
                        val place = place?.takeIf { it.isNotBlank() }
                        if (place != null) {
                            f.pickByLanguage(
                                "When you get to $place",
                                "到${place}时",
                                "到${place}時",
                                "${place}に着いたら",
                                "${place}에 도착하면",
                            )
                        } else {
                            f.pickByLanguage(
                                "When something happens on your device",
                                "手机上有动静时",
                                "手機上有動靜時",
                                "端末に動きがあったら",
                                "기기에 변화가 있으면",
                            )
                        }
                    }
                    "matter.done" -> f.pickByLanguage(
                        "When that thing is done",
                        "那件事办完时",
                        "那件事辦完時",
                        "その件が済んだら",
                        "그 일이 끝나면",
                    )
                    "agent.update" -> f.pickByLanguage(
                        "Tells you when there's news from them",
                        "那边有进展就告诉你",
                        "那邊有進展就告訴你",
                        "向こうで動きがあったら知らせます",
                        "그쪽에 진전이 있으면 알려 줘요",
                    )
                    "comms.inbound" -> f.pickByLanguage(
                        "Tells you when a message comes in",
                        "有新消息就告诉你",
                        "有新訊息就告訴你",
                        "メッセージが来たら知らせます",
                        "새 메시지가 오면 알려 줘요",
                    )
                    "brain.change" -> f.pickByLanguage(
                        "When something changes in your book",
                        "书里有变化时",
                        "書裡有變化時",
                        "本に変化があったら",
                        "책에 변화가 생기면",
                    )
                    "brain.date" -> f.pickByLanguage(
                        "When the day comes",
                        "到那一天时",
                        "到那一天時",
                        "その日が来たら",
                        "그날이 되면",
                    )
                    "brain.pending" -> f.pickByLanguage(
                        "When something needs your call",
                        "有要你定的事时",
                        "有要你定的事時",
                        "決めてほしいことがあったら",
                        "정할 일이 생기면",
                    )
                    else -> null
                }
            }
            else -> null
        } ?: text ?: ""

        // Append the last day (`until <date>`), when one is set.
        val tilLine = until?.let { iso ->
            runCatching { LocalDate.parse(iso) }.getOrNull()?.let { day ->
                val today = LocalDate.now()
                // This date is formatted relative to today, as in the once branch. An until value
                // that doesn't parse yields null, and nothing is appended.
                val dateStr = f.formatDate(day, today)
                // Both Chinese scripts share one prefix form. Japanese and Korean add a particle
                // after the date instead.
                when (lang) {
                    AppLanguage.En -> "until $dateStr"
                    AppLanguage.ZhHant -> "到 $dateStr"
                    AppLanguage.ZhHans -> "到 $dateStr"
                    AppLanguage.Ja -> "${dateStr}まで"
                    AppLanguage.Ko -> "${dateStr}까지"
                }
            }
        }

        // When body is empty, only the until phrase is returned, so the result never starts with
        // the separator. When body is empty and there is no until, the result is an empty string.
        if (tilLine == null) return body
        return if (body.isEmpty()) tilLine else "$body · $tilLine"
    }
}
