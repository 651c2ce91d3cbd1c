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
import app.paint.BookPaperScheme
import app.paint.FontSelector
import app.paint.PaperKindParser
import app.paint.PaperType
import app.paint.Springs
import kotlinx.coroutines.flow.StateFlow
import ai.pellaro.mono.R
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.Layout
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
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
import kotlinx.serialization.json.JsonNull

// Helpers for notification channels and permission checks, notification tags, address and
// TLS version parsing, time formatting and composition lookups.
// The members that still wait for missing classes stand in the same object in
// src/pending/java/app/compose/widget/ComposeHelpers.kt; each moves here once it compiles.
object ComposeHelpers {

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
     * (SyncManager.route) opens that page on the stack.
     *
     * Waiting: the sign-in content (app.call.ui WelcomeScreen / app.actions2.SignInContent) and the navigation host
     * (ShortcutHelper.NavigationHost, drawItem) are not in the build yet, so until they are, both states show the
     * bare paper.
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
            }
        }
        CompositionLocalProvider(Springs.fastSpring provides scheme) {
            Box(Modifier.fillMaxSize().background(Color(scheme.colorFor(PaperType.Paper).toULong()))) {
            }
        }
    }

    // endregion
}
