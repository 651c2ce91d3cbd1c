@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.actions2.AuthRepository
import app.actions2.LoadResult
import app.chat.NavigationState
import app.chat.Page
import app.chat.SyncManager
import app.message.PageRoute
import app.message.RiverRoute
import app.actions2.Pending
import app.actions2.SignedIn
import app.call.ui.WelcomeScreen
import android.content.Intent
import android.net.Uri
import app.chat.Home
import app.paint.BookPaperScheme
import app.paint.FontSelector
import app.paint.PaperKindParser
import app.paint.PaperType
import app.paint.Springs
import kotlinx.coroutines.flow.StateFlow
import android.app.NotificationChannel
import android.app.NotificationManager
import app.paint.Localizer
import ai.pellaro.mono.R
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.Layout
import android.text.TextUtils
import okhttp3.internal.parseHexDigit
import androidx.core.app.NotificationManagerCompat
import java.net.InetAddress
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Arrays
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.unit.dp
import java.net.ProtocolException
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.ui.unit.Dp
import java.io.Reader
import java.io.StringWriter
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.geometry.CornerRadius
import java.net.IDN
import kotlinx.serialization.json.JsonNull
import okio.Buffer
import kotlinx.serialization.json.Json
import app.message.PushEnvelope

// Helpers for notification channels and permission checks, notification tags, address and
// TLS version parsing, time formatting and composition lookups.
// The members that still wait for missing classes stand in the same object in
// src/pending/java/app/compose/widget/ComposeHelpers.kt; each moves here once it compiles.
object ComposeHelpers {

    fun areNotificationsAllowed(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < 33 ||
                checkPermissionStatus(context, "android.permission.POST_NOTIFICATIONS") == 0)
    }

    @JvmStatic
    fun checkPermissionStatus(context: Context, permission: String?): Int {
        if (permission == null) {
            throw NullPointerException("permission must be non-null")
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33. Before that, it is reported
        // as granted (0) when notifications are enabled and denied (-1) otherwise.
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(
                "android.permission.POST_NOTIFICATIONS",
                permission
            )
        ) {
            val context2 = NotificationManagerCompat.from(context)
            return if (context2.areNotificationsEnabled()) 0 else -1
        }

        return context.checkPermission(
            permission,
            Process.myPid(),
            Process.myUid()
        )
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
                val hex = text[index].parseHexDigit()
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
        val notificationManager = NotificationManagerCompat.from(context)
        for (tag in tags) {
            // A non-String element throws ClassCastException and stops the loop; tags already
            // handled stay removed.
            val name = tag as String
            notificationManager.cancel(name, name.hashCode())
        }
    }

    /** Returns the canonical form of [host], or null if it is not a valid host. */
    fun toCanonicalHost(host: String): String? {
        if (host.contains(":", false)) {
            val inetAddress = (
                if (host.startsWith("[", false) && host.endsWith("]", false)) {
                    parseInetAddress(1, host, host.length - 1)
                } else {
                    parseInetAddress(0, host, host.length)
                }
                ) ?: return null
            val address = inetAddress.address
            if (address.size == 16) {
                // Find the longest run of zero groups to collapse into "::".
                var longestRunOffset = -1
                var longestRunLength = 0
                var i = 0
                while (i < address.size) {
                    var runEnd = i
                    // Rounds on even offsets only, so runEnd + 1 stays inside the 16 bytes and
                    // each step covers one 16-bit group.
                    while (runEnd < 16 && address[runEnd].toInt() == 0 && address[runEnd + 1].toInt() == 0) {
                        runEnd += 2
                    }
                    val runLength = runEnd - i
                    // At least 4 bytes means two or more zero groups, so a lone zero group is
                    // written as "0". The strict comparison keeps the first run on a tie.
                    if (runLength > longestRunLength && runLength >= 4) {
                        longestRunOffset = i
                        longestRunLength = runLength
                    }
                    i = runEnd + 2
                }
                val buffer = Buffer()
                i = 0
                while (i < address.size) {
                    // For 2001:db8:0:0:0:0:0:1 the run starts at offset 4 with length 10, which
                    // gives "2001:db8::1". A run at offset 0 gives "::" once the next group adds
                    // its own separator.
                    if (i == longestRunOffset) {
                        buffer.writeByte(':'.code)
                        i += longestRunLength
                        // A run that reaches the end needs the second colon here, because no group
                        // follows to write it, as in "1::".
                        if (i == 16) {
                            buffer.writeByte(':'.code)
                        }
                        continue
                    }
                    if (i > 0) {
                        buffer.writeByte(':'.code)
                    }
                    // Joins two bytes into one unsigned group, written with the fewest hex digits:
                    // 0x0d, 0xb8 becomes "db8".
                    val group = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)
                    buffer.writeHexadecimalUnsignedLong(group.toLong())
                    i += 2
                }
                return buffer.readString(buffer.size, Charsets.UTF_8)
            }
            if (address.size != 4) {
                throw AssertionError("Invalid IPv6 address: '$host'")
            }
            // A 4-byte result takes the platform's dotted-decimal form.
            return inetAddress.hostAddress
        } else {
            try {
                // Converts Unicode labels to their ASCII form. Invalid input throws
                // IllegalArgumentException, which leads to the null return below.
                val result = IDN.toASCII(host).lowercase(Locale.US)
                if (result.length != 0) {
                    for (i in 0 until result.length) {
                        val c = result[i]
                        // Rejects control characters, anything outside ASCII, and URL delimiters
                        // that would end or split a host.
                        if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c, 0) != -1) {
                            return null
                        }
                    }
                    return result
                }
            } catch (e: IllegalArgumentException) {
            }
        }
        // Also reached when the ASCII result is empty.
        return null
    }

    /**
     * Parses [styleJson] into a [PushEnvelope]: the `"mono"` object (or the whole
     * object when it has none) and the optional `"aps"` object. Returns null when
     * the input does not parse to a JSON object.
     */
    fun parseStyle(styleJson: String, json: Json): PushEnvelope? {
        // Any parse failure, of whatever Throwable type, and any result that is not a JSON
        // object both make this return null.
        val parsed = try {
            json.parseToJsonElement(styleJson)
        } catch (_: Throwable) {
            return null
        } as? JsonObject ?: return null
        // Without a "mono" object the whole parsed object stands in for it, so "aps" may then
        // also sit inside mono.
        val mono = (parsed.get("mono") as? JsonObject) ?: parsed
        val aps = parsed.get("aps") as? JsonObject
        // The third argument is the chosen mono object serialized again, not the raw input
        // string.
        return PushEnvelope(mono, aps, mono.toString())
    }

    @Volatile
    @JvmField
    var flag: Boolean = false

    @Volatile
    @JvmField
    var text: String? = null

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

    // Helpers for rounded-rect corners, press feedback, status line and HTTP date parsing,
    // packed offset arithmetic, and the dictation and ink widgets.

    /**
     * True when all four corners share one radius whose x and y are bit-for-bit equal.
     */
    @JvmStatic
    fun hasUniformCorners(rect: RoundRect): Boolean {
        val corner = rect.topLeftCornerRadius
        // Raw bits are compared, so an x of 0.0f and a y of -0.0f count as unequal, while a NaN
        // matches a NaN with the same bits. The other three corners must then equal this one
        // exactly.
        return corner.x.toRawBits() == corner.y.toRawBits() &&
            corner == rect.topRightCornerRadius &&
            corner == rect.bottomRightCornerRadius &&
            corner == rect.bottomLeftCornerRadius
    }

    @JvmStatic
    fun parseStatusLine(line: String): StatusLine {
        // Anything other than a well-formed `HTTP/1.0 ...`, `HTTP/1.1 ...`, or an `ICY`
        // status line is rejected with a ProtocolException.
        val startIndex: Int
        val protocol: Protocol
        when {
            line.startsWith("HTTP/1.") -> {
                if (line.length < 9 || line[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $line")
                }
                // The length check above guarantees that indexes 7 and 8 exist. Only the minor
                // digit 0 or 1 is accepted, so "HTTP/1.2 200" is rejected.
                protocol = when (line[7] - '0') {
                    0 -> Protocol.HTTP_1_0
                    1 -> Protocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $line")
                }
                startIndex = 9
            }
            // ICY responses carry no version and are treated as HTTP/1.0. The code starts right
            // after "ICY ".
            line.startsWith("ICY ") -> {
                protocol = Protocol.HTTP_1_0
                startIndex = 4
            }
            else -> throw ProtocolException("Unexpected status line: $line")
        }

        // Status code is always exactly 3 digits.
        if (line.length < startIndex + 3) {
            throw ProtocolException("Unexpected status line: $line")
        }
        val code = try {
            line.substring(startIndex, startIndex + 3).toInt()
        } catch (e: NumberFormatException) {
            throw ProtocolException("Unexpected status line: $line")
        }

        // Reason phrase: optional, but if anything follows the code it must be
        // separated by a single space.
        val reasonPhrase = if (line.length > startIndex + 3) {
            if (line[startIndex + 3] != ' ') {
                throw ProtocolException("Unexpected status line: $line")
            }
            // For example, "HTTP/1.1 200 OK" gives code 200 and reason "OK", while "HTTP/1.1 404"
            // gives an empty reason.
            line.substring(startIndex + 4)
        } else {
            ""
        }

        return StatusLine(protocol, code, reasonPhrase)
    }

    /**
     * Adds a packed integer offset to a packed float offset and returns the packed float result.
     */
    @JvmStatic
    fun plusIntOffset(offset: Long, delta: Long): Long {
        // The high 32 bits hold x as float bits in offset but as a plain signed Int in delta. The
        // shr keeps the sign of a negative delta x.
        val x = Float.fromBits((offset shr 32).toInt()) + (delta shr 32).toInt()
        val y = Float.fromBits((offset and 0xFFFFFFFFL).toInt()) + (delta and 0xFFFFFFFFL).toInt()
        // The low word is masked after widening because a negative y has its sign bit set and
        // would fill the upper 32 bits with ones, overwriting x in the OR. For example, offset
        // (1.5f, 2.0f) plus delta (3, -1) packs (4.5f, 1.0f).
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    @JvmStatic
    fun readText(reader: Reader): String {
        val sb = StringWriter()
        val buf = CharArray(8192)
        var len: Int
        // read returns -1 only at end of input. A zero-length read just loops again. The reader is not
        // closed here.
        while (reader.read(buf).also { len = it } >= 0) sb.write(buf, 0, len)
        return sb.toString()
    }

    @JvmField @Volatile var cacheTag: String? = null

    /**
     * The high 32 bits hold the width's float bits and the low 32 the height's. Each is rounded to a
     * whole number and stored back as an integer, not float bits. For example, 10.6f and 3.4f become
     * (11 shl 32) or 3.
     */
    @JvmStatic
    fun roundPackedSize(packed: Long): Long {
        val w = Math.round(java.lang.Float.intBitsToFloat((packed shr 32).toInt())).toLong()
        val h = Math.round(java.lang.Float.intBitsToFloat((packed and 0xFFFFFFFFL).toInt())).toLong()
        // Masking the height keeps a negative value from sign-extending over the width bits.
        return (w shl 32) or (h and 0xFFFFFFFFL)
    }

    @JvmStatic
    @Composable
    fun tripleSlotRow(
        topInset: Dp,
        modifier: Modifier = Modifier,
        leftSlot: (@Composable () -> Unit)? = null,
        centerSlot: (@Composable () -> Unit)? = null,
        rightSlot: (@Composable () -> Unit)? = null,
    ) {
        // All slots share one Box. The centre slot is centred on the full width whatever the side
        // slots hold, so wide side content can overlap it.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = topInset + 6.dp, end = 16.dp)
                .defaultMinSize(minHeight = 44.dp),
        ) {
            // Left slot
            if (leftSlot != null) {
                Box(modifier = Modifier.align(Alignment.CenterStart)) {
                    leftSlot()
                }
            }

            // Center slot
            if (centerSlot != null) {
                Box(modifier = Modifier.align(Alignment.Center)) {
                    centerSlot()
                }
            }

            // Right slot
            if (rightSlot != null) {
                Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                    rightSlot()
                }
            }
        }
    }

    // Scrolls by the given delta and returns how much of it was consumed.
    @JvmStatic
    suspend fun awaitFloat(source: ScrollableState, awaitMode: Float): Float {
        var consumed = 0f
        // scrollBy is only reachable inside a ScrollScope. At Default priority, a mutation of higher
        // priority such as user input cancels this one.
        source.scroll(MutatePriority.Default) {
            consumed = scrollBy(awaitMode)
        }
        // This can be smaller than the request when the content reaches an edge.
        return consumed
    }

    // Builds and posts the push notification for an incoming message: its text, channel,
    // actions, icon and shortcut.
    /**
     * Volatile, so a value written on one thread is seen by reads on any other thread without
     * extra locking.
     */
    @Volatile
    @JvmField
    var cachedValue: String? = null

    /**
     * Volatile so a write on one thread is visible to reads on other threads.
     */
    @JvmField
    @Volatile
    var initialized: Boolean = false

    /** Returns the non-empty string value stored under [key], or null. */
    fun stringOrNull(key: String, json: JsonObject): String? {
        // Objects, arrays and absent keys all give null.
        val primitive = json[key] as? JsonPrimitive ?: return null
        // JsonNull is itself a JsonPrimitive, so it is checked here rather than by the cast above.
        val value = if (primitive is JsonNull) null else primitive.content
        return if (value != null && value.length > 0) value else null
    }

    fun resolveActivityAnimation(context: Context, attr: Int): Int {
        // Reads the attribute from the platform's default activity animation style.
        val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
        // Returns -1 when the style does not define the attribute.
        val resourceId = array.getResourceId(0, -1)
        // The typed array is recycled as soon as the id has been read.
        array.recycle()
        return resourceId
    }

    fun roundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
    ): RoundRect {
        // All four corners share the same elliptical radius.
        val corner = CornerRadius(radiusX, radiusY)
        return RoundRect(left, top, right, bottom, corner, corner, corner, corner)
    }

    @JvmField
    @Volatile
    var cacheReady = false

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
                "works-" + authorId + "-" + storyId
            }
            "works.updated" -> {
                val authorId = getNonBlankString("author_id", payload) ?: "all"
                val storyId = getNonBlankString("story_id", payload) ?: "many"
                "works-" + authorId + "-" + storyId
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
                "own-" + what + "-" + bot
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
                Localizer.translate("Urgent calls", emptyArray(), Localizer.systemLocaleFlow.value),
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

    // region start: the UI root (MonoTheme) and its dark-mode setting

    /** The theme setting as dark mode: "dark" or "light", else the system's. */
    @Composable
    fun toDarkMode(theme: String?): Boolean = when (theme) {
        "dark" -> true
        "light" -> false
        else -> isSystemInDarkTheme()
    }

    /**
     * The UI root MainActivity sets: the book's paper scheme in composition (paper kind from "mono.design"
     * paper_kind, palette for it and [isDarkMode]), then the sign-in content while [authState] is not signed in,
     * else the navigation host showing [navigationStateManager]'s top page. A tapped push that leads to a page
     * (SyncManager.route) opens that page on the stack; one about a river run opens that bot's river.
     *
     * Waiting: the navigation host (ShortcutHelper.NavigationHost, drawItem) is not in the build yet, so signed in
     * shows the bare paper until it is.
     */
    @Composable
    fun MonoTheme(
        navigationStateManager: NavigationState,
        isLoading: Boolean,
        onLoadingChanged: (Boolean) -> Unit,
        isLoggedIn: Boolean,
        isDarkMode: Boolean,
        accountPhoto: String?,
        serverUrl: String,
        themeService: SyncManager,
        storageService: SyncManager,
        authService: AuthRepository,
        authState: StateFlow<LoadResult>,
    ) {
        val context = LocalContext.current
        val paper = remember {
            PaperKindParser.findKindByKey(
                context.getSharedPreferences("mono.design", Context.MODE_PRIVATE).getString("paper_kind", null)
            )
        }
        val scheme = remember(paper, isDarkMode) { BookPaperScheme(paper, isDarkMode, FontSelector.pick(paper, isDarkMode)) }
        val state by authState.collectAsState()
        val pushed = themeService.route
        LaunchedEffect(pushed) {
            if (pushed is PageRoute) {
                navigationStateManager.replaceStack(listOf(Page(pushed.route)))
                themeService.route = null
            } else if (pushed is RiverRoute) {
                // As a mono://river link: the bot's river, pointed at the run, above Home.
                val bot = pushed.bot ?: "mono"
                themeService.selectBot(bot)
                pushed.runId?.let { themeService.getRiver(bot).noteRunStarted(it) }
                navigationStateManager.replaceStack(listOf(Home))
                themeService.route = null
            } else if (pushed is app.message.AgentAsk) {
                // An outside agent asks for access: its access page, where the ask is allowed or denied.
                navigationStateManager.replaceStack(listOf(Page(app.chat.Gate(app.chat.GateAccess(pushed.askId)))))
                themeService.route = null
            }
        }
        CompositionLocalProvider(Springs.fastSpring provides scheme) {
            Box(Modifier.fillMaxSize().background(Color(scheme.colorFor(PaperType.Paper).toULong()))) {
                when (val shown = state) {
                    // The navigation host (ShortcutHelper.NavigationHost with drawItem) waits in src/pending.
                    is SignedIn -> {}
                    // Pending shows only the paper.
                    is Pending -> {}
                    else -> WelcomeScreen(shown, authService, 0f, 0f, false) { link ->
                        (link as? String)?.let { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
                    }
                }
            }
        }
    }

    // endregion
}
