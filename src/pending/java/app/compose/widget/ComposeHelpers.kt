package app.compose.widget

import app.actions.j_2
import ai.pellaro.mono.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.Layout
import android.text.TextUtils
import app.callbacks.LambdaDispatcher
import app.actions2.CommonUtils
import notifications.LoadEmpty
import net.garrobex.c0_2
import app.thread.b_2
import i4.w_2
import app.widget.holder.StringKeyFactory
import java.net.InetAddress
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Arrays
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import app.paint.Localizer
import m9.d_2
import n1.DisposableHolder
import app.path.ContentHolder
import o8.ErrorUtils
import p0.i0_2
import app.compose.l0_2
import s1.c2_2
import s1.l_2
import s1.n_2
import s1.p_2
import s1.q_2
import s1.r_2
import s1.t1_2
import s1.t_2
import s1.y1_2
import t3.PendingArgs
import t3.PendingBundle
import t3.PendingOp
import app.io.bytes.Logger2
import app.ui.tasks.d1_2
import app.ui.tasks.p1_2

// Helpers for notification channels and permission checks, notification tags, address and
// TLS version parsing, time formatting and composition lookups.
object ComposeHelpers {
    @Volatile
    @JvmField
    var flag: Boolean = false

    @Volatile
    @JvmField
    var text: String? = null

    suspend fun awaitScaledValue(
        syncCoordinator: p1_2,
        currentValue: Float,
        spec: l0_2<Float>
    ): Float {
        // FloatRef starts at 0f, so 0f is returned if syncCoordinator.b returns without running
        // the block.
        val resultRef = Ref.FloatRef()
        syncCoordinator.b(d1_2.Default) {
            resultRef.element = currentValue + spec.g()
        }
        return resultRef.element
    }

    // Remembers a holder keyed on [content] and registers an effect for it.
    fun rememberHolder(content: j_2, composer: p_2, changed: Int): DisposableHolder {
        // The low bits of changed decide whether content must be compared. 4 forces a new holder.
        // 2 or 6 skip the comparison. Other values, for example 0 or 8, give an xor above 4 and
        // ask composer.g(content).
        val invalid = ((changed and 0xe) xor 6) > 4 && composer.g(content) || (changed and 6) == 4
        var holder = composer.Q()
        if (invalid || holder === l_2.a) {
            holder = DisposableHolder(content)
            composer.k0(holder)
        }
        val disposableHolder = holder as DisposableHolder
        // The effect is rebuilt whenever the holder itself was replaced.
        val holderChanged = composer.g(disposableHolder)
        var effect = composer.Q()
        if (holderChanged || effect === l_2.a) {
            effect = LambdaDispatcher(disposableHolder, 21)
            composer.k0(effect)
        }
        q_2.c(disposableHolder, effect as Function1<Any?, Any?>, composer)
        return disposableHolder
    }

    // Collects one entry per group, starting at [groupIndex] and following the chain linked by `E`.
    fun collectChildNodes(
        writer: c2_2,
        startIndex: Int?,
        groupIndex: Int,
        endIndex: Int?
    ): List<*> {
        if (writer.w || writer.p() == 0) {
            return emptyList<Any?>()
        }

        val linkedList = LoadEmpty(writer)
        var childIndex: Int
        if (endIndex != null) {
            childIndex = endIndex
        } else {
            childIndex = writer.v
            if (childIndex < 0) {
                childIndex = writer.E(writer.b, groupIndex)
            }
        }

        // The first entry gets startIndex, or an offset derived from writer.i when that is null.
        // Every later entry gets writer.b of the group before it.
        var valueSlot: Any? = startIndex
        if (startIndex == null) {
            val offset = writer.i - writer.N(writer.b, writer.r(groupIndex))
            valueSlot = offset + ((writer.s?.b(groupIndex) as i0_2?)?.b ?: 0)
        }

        var current = groupIndex
        var slot: Int
        // Each group occupies five entries of writer.b. The walk starts at groupIndex only when
        // its record lies inside that array; otherwise it starts at childIndex.
        if (writer.r(groupIndex) * 5 < writer.b.size) {
            slot = writer.s(groupIndex)
        } else {
            val following = if (childIndex >= 0) writer.E(writer.b, childIndex) else childIndex
            slot = writer.s(childIndex)
            current = childIndex
            childIndex = following
        }

        while (current >= 0) {
            val address = writer.r(current)
            linkedList.addGroupIfMatch(
                slot,
                if ((writer.b[address * 5 + 1] and 0x20000000) != 0) writer.t(current) else l_2.a,
                writer.O(current),
                valueSlot
            )
            valueSlot = writer.b(current)
            if (childIndex >= 0) {
                val following = writer.E(writer.b, childIndex)
                slot = writer.s(childIndex)
                current = childIndex
                childIndex = following
                continue
            }
            current = childIndex
        }

        return linkedList.entries as ArrayList<*>
    }

    fun areNotificationsAllowed(context: Context): Boolean {
        return w_2(context).b.areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < 33 ||
                checkPermissionStatus(context, "android.permission.POST_NOTIFICATIONS") == 0)
    }

    fun deriveNotificationTag(payload: JsonObject): String {
        // collapse_id overrides everything. choice_id overrides any kind. Posts that share a tag
        // replace each other.
        val nonBlankString = getNonBlankString("collapse_id", payload)

        if (nonBlankString != null) {
            return nonBlankString
        }

        val kind = getNonBlankString("kind", payload) ?: ""
        val choiceId = getNonBlankString("choice_id", payload)
        if (choiceId != null) {
            return "choice-" + choiceId
        }

        val tag = when (kind) {
            "shop_card", "shop.card" -> {
                val fallback = getNonBlankString("card_id", payload) ?: getNonBlankString("id", payload) ?: "one"
                "shop-card-" + fallback
            }
            "agent.ask", "local.ask" -> getNonBlankString("ask_id", payload) ?: "mono-" + kind
            "last_step" -> getNonBlankString("matter_id", payload) ?: "mono-" + kind
            "stuck" -> getNonBlankString("matter_id", payload) ?: "mono-" + kind
            "inbound" -> getNonBlankString("original_id", payload) ?: "mono-" + kind
            "call_taken" -> getNonBlankString("original_id", payload) ?: "mono-" + kind
            "works.new" -> {
                val authorId = getNonBlankString("author_id", payload) ?: "all"
                val storyId = getNonBlankString("story_id", payload) ?: "many"
                // For example, author_id "7" with no story_id gives "works-7-many". "works.new"
                // and "works.updated" share tags, so an update replaces the announcement.
                CommonUtils.concatQuad("works-", authorId, "-", storyId)
            }
            "works.updated" -> {
                val authorId = getNonBlankString("author_id", payload) ?: "all"
                val storyId = getNonBlankString("story_id", payload) ?: "many"
                CommonUtils.concatQuad("works-", authorId, "-", storyId)
            }
            "tonight" -> {
                val day = getNonBlankString("day", payload)
                // Without a day, all "tonight" posts share one tag.
                if (day != null) "tonight-" + day else "tonight"
            }
            "thinking_out" -> "thinking-out"
            "own_reach" -> {
                val what = getNonBlankString("what", payload) ?: "reach"
                val bot = getNonBlankString("bot", payload) ?: "mono"
                CommonUtils.concatQuad("own-", what, "-", bot)
            }
            "caller_claim" -> getNonBlankString("claim_id", payload) ?: "mono-claim"
            "caller.claim" -> getNonBlankString("claim_id", payload) ?: "mono-claim"
            "done" -> getNonBlankString("run_id", payload) ?: "mono-done"
            "web.takeover" -> getNonBlankString("takeover_id", payload) ?: "mono-takeover"
            else -> {
                val id = getNonBlankString("ask_id", payload)
                if (id != null) {
                    return id
                }
                val id2 = getNonBlankString("matter_id", payload)
                if (id2 != null) {
                    return id2
                }
                val id3 = getNonBlankString("takeover_id", payload)
                if (id3 != null) {
                    return id3
                }
                val id4 = getNonBlankString("claim_id", payload)
                if (id4 != null) {
                    return id4
                }
                val id5 = getNonBlankString("original_id", payload)
                if (id5 != null) {
                    return id5
                }
                val id6 = getNonBlankString("run_id", payload)
                if (id6 != null) {
                    return id6
                }
                "mono-" + kind
            }
        }
        return tag
    }

    fun getNonBlankString(key: String, payload: JsonObject): String? {
        // JSON null, objects and arrays all yield null. Only an empty string is rejected, so
        // whitespace-only values are returned.
        val jsonPrimitive = payload[key] as? JsonPrimitive
        if (jsonPrimitive != null) {
            val valueOrNull = jsonPrimitive.contentOrNull
            if (valueOrNull != null && valueOrNull.length > 0) {
                return valueOrNull
            }
        }
        return null
    }

    fun requireHyphenAt(requiredDelimiterIndex: Int, host: String) {
        if (host[requiredDelimiterIndex] == '-') {
            return
        }

        // For example, index 3 holding 'x' gives "Expected '-' (hyphen) at index 3, but was 'x'".
        // An index past the end throws StringIndexOutOfBoundsException instead.
        val expected = StringKeyFactory.indexedBuilder(requiredDelimiterIndex, "Expected '-' (hyphen) at index ", ", but was '")
            .append(host[requiredDelimiterIndex])
            .append('\'')
            .toString()

        throw IllegalArgumentException(expected.toString())
    }

    fun checkPermissionStatus(context: Context, permission: String?): Int {
        if (permission == null) {
            ErrorUtils.fail("permission must be non-null")
            return 0
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33. Before that, it is reported
        // as granted (0) when notifications are enabled and denied (-1) otherwise.
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(
                "android.permission.POST_NOTIFICATIONS",
                permission
            )
        ) {
            val context2 = w_2(context)
            return if (context2.b.areNotificationsEnabled()) 0 else -1
        }

        return context.checkPermission(
            permission,
            Process.myPid(),
            Process.myUid()
        )
    }

    fun buildAdaptiveConfig(context: Context): PendingBundle {
        val holder = ContentHolder(13)
        context.applicationContext
        // Below API 31 the value is always 0.
        val value = if (Build.VERSION.SDK_INT >= 31) {
            PendingOp.instance.resolve(context)
        } else {
            0
        }
        val args = PendingArgs(value)
        return PendingBundle(holder, args)
    }

    // Returns the first index in [start, end) whose character class matches, or [end];
    // [invert] flips which class is searched for.
    fun indexOfHostChar(invert: Boolean, text: String, start: Int, end: Int): Int {
        var current = start
        while (current < end) {
            val ch = text[current]
            // Every character from DEL upward counts as control, so any non-ASCII character
            // matches this class.
            val isControl = ch < ' ' && ch != '\t' || ch >= '\u007f'
            // The exclusive upper bounds ':', '{' and '[' make these the ranges 0-9, a-z and A-Z.
            val validLetter = if ('0' <= ch && ch < ':') true else 'a' <= ch && ch < '{'
            val isHostChar = validLetter || 'A' <= ch && ch < '['
            val isSpecialHostChar = ch == ':'
            val isValid = isControl || isHostChar || isSpecialHostChar
            if (isValid == !invert) {
                return current
            }
            current++
        }
        return end
    }

    // Parses an IPv6 address in [start, end) of [text], including "::" compression and an
    // embedded IPv4 suffix; returns null when the text is not a valid address.
    fun parseInetAddress(start: Int, text: String, end: Int): InetAddress? {
        val bytes = ByteArray(16)
        var index = start
        var currentByte = 0
        var splitByte = -1
        var groupStart = -1

        while (index < end) {
            // Nine or more groups overflow the 16-byte buffer.
            if (currentByte == bytes.size) {
                return null
            }

            val next = index + 2
            // A "::" reserves two bytes at once, so it always stands for at least one zero group.
            // Eight explicit groups plus "::" overflow the 16-byte check above and are rejected.
            if (next <= end && text.startsWith("::", index)) {
                if (splitByte != -1) {
                    return null
                }

                currentByte += 2
                splitByte = currentByte
                if (next == end) {
                    break
                }
                groupStart = next
            } else {
                if (currentByte != 0) {
                    if (!text.startsWith(":", index)) {
                        if (text.startsWith(".", index)) {
                            // The last group starts an embedded IPv4 address.
                            var cursor = currentByte - 2
                            val baseCursor = cursor
                            var pos = groupStart
                            while (pos < end) {
                                if (cursor == bytes.size) {
                                    return null
                                }
                                if (cursor != baseCursor) {
                                    if (text[pos] != '.') {
                                        return null
                                    }
                                    pos++
                                }
                                var value = 0
                                var digitEnd = pos
                                while (digitEnd < end) {
                                    val digit = text[digitEnd]
                                    if (digit < '0' || digit > '9') {
                                        break
                                    }
                                    // Rejects leading zeros in an octet: "01" and "00" fail, but a
                                    // single "0" passes.
                                    if (value == 0 && pos != digitEnd) {
                                        return null
                                    }
                                    value = value * 10 + (digit - '0')
                                    if (value > 255) {
                                        return null
                                    }
                                    digitEnd++
                                }
                                if (digitEnd - pos == 0) {
                                    return null
                                }
                                bytes[cursor] = value.toByte()
                                cursor++
                                pos = digitEnd
                            }
                            // Only exactly four octets pass: the two rewritten bytes plus two
                            // more. Three or five octets fall through to null.
                            if (cursor == currentByte + 2) {
                                currentByte += 2
                                break
                            }
                        }
                        return null
                    }
                    index++
                }
                groupStart = index
            }

            var value = 0
            index = groupStart
            while (index < end) {
                val hex = b_2.q(text[index])
                if (hex == -1) {
                    break
                }
                value = (value shl 4) + hex
                index++
            }
            val segmentLength = index - groupStart
            // Each group must have one to four hex digits. A hex lookup of -1 ends the group.
            if (segmentLength == 0 || segmentLength > 4) {
                return null
            }
            // Groups are stored most significant byte first.
            bytes[currentByte++] = (value ushr 8 and 0xFF).toByte()
            bytes[currentByte++] = (value and 0xFF).toByte()
        }

        // An address shorter than 16 bytes is valid only with "::". For "1::2", currentByte is 6
        // and splitByte is 4. Bytes 4..5 move to 14..15, and 4..13 are zeroed. Bytes 2..3 were
        // never written and stay zero.
        if (currentByte != bytes.size) {
            if (splitByte == -1) {
                return null
            }
            val trailingLength = currentByte - splitByte
            System.arraycopy(
                bytes,
                splitByte,
                bytes,
                bytes.size - trailingLength,
                trailingLength
            )
            Arrays.fill(bytes, splitByte, bytes.size - currentByte + splitByte, 0.toByte())
        }

        return InetAddress.getByAddress(bytes)
    }

    fun removeNotificationsByTag(tags: List<*>, context: Context) {
        val notificationManager = w_2(context)
        for (tag in tags) {
            // A non-String element throws ClassCastException and stops the loop; tags already
            // handled stay removed.
            val name = tag as String
            notificationManager.a(name.hashCode(), name)
        }
    }

    fun createNotificationChannels(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Once a channel exists, re-creating it only updates text such as its name and
        // description. The importance, sound and DND settings here apply on first creation only.
        val channels = listOf(
            NotificationChannel(
                "mono_needs_you",
                context.getString(R.string.channel_needs_you_name),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = context.getString(R.string.channel_needs_you_desc)
            },
            NotificationChannel(
                "mono_done",
                context.getString(R.string.channel_done_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = context.getString(R.string.channel_done_desc)
            },
            NotificationChannel(
                "mono_someone_for_you",
                context.getString(R.string.channel_someone_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = context.getString(R.string.channel_someone_desc)
            },
            NotificationChannel(
                "mono_urgent_call",
                Localizer.localize("Urgent calls", Localizer.currentLanguage.value),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = context.getString(R.string.channel_someone_desc)
                setBypassDnd(true)
            },
            NotificationChannel(
                "mono_partner",
                context.getString(R.string.channel_partner_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = context.getString(R.string.channel_partner_desc)
            },
            NotificationChannel(
                "mono_tonight",
                context.getString(R.string.channel_tonight_name),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = context.getString(R.string.channel_tonight_desc)
                setSound(null, null)
            },
            NotificationChannel(
                "mono_followed_authors",
                context.getString(R.string.channel_authors_name),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = context.getString(R.string.channel_authors_desc)
                setSound(null, null)
            },
            NotificationChannel(
                "mono_ongoing",
                context.getString(R.string.channel_ongoing_name),
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = context.getString(R.string.channel_ongoing_desc)
                setSound(null, null)
            }
        )
        for (channel in channels) {
            manager.createNotificationChannel(channel)
        }
    }

    // Searches groups in [start, end) and their children for the group holding [key].
    fun findCompositionGroup(reader: y1_2, key: t_2, start: Int, end: Int): Int? {
        val groups = reader.b
        var index = start
        while (true) {
            if (index >= end) {
                return null
            }
            // Entry 3 of a group's five-entry record is its size, so groupEnd is the next sibling.
            // The recursion covers only the range between.
            val groupEnd = groups[index * 5 + 3] + index
            // A group matches only if all of these hold: reader.j is true, its key is 206,
            // reader.p equals r_2.e, and the holder's i equals key. The search is depth-first and
            // returns the first match.
            if (reader.j(index) && reader.i(index) == 206 && reader.p(groups, index) == r_2.e) {
                val wrapper = reader.h(index, 0) as? t1_2
                val holder = wrapper?.a as? n_2
                if (holder != null && holder.i.equals(key)) {
                    return index
                }
            }
            if (reader.d(index)) {
                val found = findCompositionGroup(reader, key, index + 1, groupEnd)
                if (found != null) {
                    return found
                }
            }
            index = groupEnd
        }
    }

    fun parseTlsVersion(javaName: String): c0_2? {
        // Names must match exactly; anything else is logged and yields null.
        when (javaName) {
            "TLSv1.3" -> return c0_2.TLS_1_3
            "TLSv1.2" -> return c0_2.TLS_1_2
            "TLSv1.1" -> return c0_2.TLS_1_1
            "TLSv1" -> return c0_2.TLS_1_0
            "SSLv3" -> return c0_2.SSL_3_0
        }
        Logger2.fail("Unexpected TLS version: " + javaName)
        return null
    }

    // Writes bytes [skipStart, 8 - skipEnd) of [value], most significant first, as two hex digits each.
    fun writeHexBytes(value: Long, destination: ByteArray, offset: Int, skipStart: Int, skipEnd: Int) {
        var position = offset
        var shift = 7 - skipStart
        // shift runs from 7 - skipStart down to 8 - skipEnd. With skipStart 6 and skipEnd 8, only
        // the two low bytes are written: 0x1234 becomes "1234". 2 * (skipEnd - skipStart) bytes
        // are written, and nothing when skipEnd <= skipStart.
        val last = 8 - skipEnd
        if (last <= shift) {
            while (true) {
                val byteValue = ((value shr (shift shl 3)) and 0xffL).toInt()
                // Each table entry carries the first character in its upper byte and the second in
                // its lower byte.
                val hex = d_2.a[byteValue]
                destination[position++] = (hex shr 8).toByte()
                destination[position++] = hex.toByte()
                if (shift == last) {
                    return
                }
                shift--
            }
        }
    }

    fun formatTimestamp(millis: Long?): String? {
        if (millis == null) {
            return null
        }
        val id = ZoneId.systemDefault()
        val time = Instant.ofEpochMilli(millis).atZone(id)
        // "Today" is judged in the system zone used for the timestamp. Other days print as month
        // and day without a year.
        val date = LocalDate.now(id)
        return time.format(
            if (time.toLocalDate() == date) {
                DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())
            } else {
                DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())
            }
        )
    }

    // At a line boundary, [upstream] picks the earlier line.
    fun lineForOffset(layout: Layout, offset: Int, upstream: Boolean): Int {
        // Offsets outside the text are clamped to the first or last line.
        if (offset <= 0) {
            return 0
        }
        if (offset >= layout.text.length) {
            return layout.lineCount - 1
        }
        val lineForOffset = layout.getLineForOffset(offset)
        val lineStart = layout.getLineStart(lineForOffset)
        val lineEnd = layout.getLineEnd(lineForOffset)
        if (lineStart == offset || lineEnd == offset) {
            if (lineStart == offset) {
                if (upstream) {
                    return lineForOffset - 1
                }
            } else if (!upstream) {
                return lineForOffset + 1
            }
        }
        return lineForOffset
    }

    fun isPlayServicesEnabled(context: Context): Boolean {
        try {
            val packageManager = context.applicationContext.packageManager
            val targetPackageName = "com.google.android.gms"
            // The flags overload exists only from API 33. Any failure, including a missing
            // package, yields false. From Android 11 that also covers a package not visible to
            // this app.
            val applicationInfo = if (Build.VERSION.SDK_INT >= 33)
                packageManager.getApplicationInfo(targetPackageName, PackageManager.ApplicationInfoFlags.of(0))
            else
                packageManager.getApplicationInfo(targetPackageName, 0)
            return applicationInfo.enabled
        } catch (e: Throwable) {
            return false
        }
    }
}
