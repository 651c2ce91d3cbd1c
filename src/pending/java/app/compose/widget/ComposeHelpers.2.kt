package app.compose.widget

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.unit.dp
import app.compose.components.BookLabel
import app.compose.components.LoadingIndicator
import app.agent.SyncStatus
import app.compose.feedback.pressFeedback
import app.compose.feedback.tapOnly
import app.compose.icons.ErrorUtils
import app.compose.input.ClickListener
import app.chat.DictationSession
import app.chat.ListenerState
import app.dispatch.DispatchHelpers
import app.paint.ButtonVariant
import app.paint.EdgeInset
import app.paint.GlyphDrawer
import app.paint.LabelStyle
import app.paint.LocalPalette
import app.paint.LocalStrings
import app.paint.PaperType
import app.paint.UiEvent
import app.paint.localized
import app.shop.InkQrMatrix
import java.net.ProtocolException
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine

// This file shows part of the ComposeHelpers object: its helpers for rounded-rect corners,
// press feedback, status line and HTTP date parsing, packed offset arithmetic, and the
// dictation and ink widgets. Members used here but declared in other parts of the object:
//   fun indexOfHostChar(flag: Boolean, text: String, from: Int, to: Int): Int
object ComposeHelpers {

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

    /**
     * Press feedback for a tappable container, built as a composed modifier.
     */
    @JvmStatic
    fun Modifier.applyPressFeedback(
        enabled: Boolean = true,
        pressedScale: Float = 0.965f,
        elevation: Float = 0.84f,
        interactionSource: ClickListener = ClickListener(0),
        shape: UiEvent? = null,
        onClick: () -> Unit,
    ): Modifier = this
        .composed { pressFeedback(enabled, pressedScale, elevation, interactionSource, shape, onClick) }

    /**
     * Attaches the tap through a composed modifier without the press feedback above.
     */
    @JvmStatic
    fun Modifier.withKeptStyle(enabled: Boolean = true, style: UiEvent? = null, onClick: () -> Unit): Modifier =
        this.composed { tapOnly(enabled, style, onClick) }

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
     * Parses an HTTP date token by token; two-digit years map to 19xx (70..99) or 20xx (0..69).
     */
    @JvmStatic
    fun parseHttpDate(end: Int, text: String): Long {
        var index = indexOfHostChar(false, text, 0, end)
        val timeMatcher = ga.i_2.m.matcher(text)
        var second = -1
        var minute = -1
        var hour = -1
        var dayOfMonth = -1
        var month = -1
        var year = -1
        // Tokens that match none of the patterns are skipped without error.
        while (index < end) {
            val tokenEnd = indexOfHostChar(true, text, index + 1, end)
            timeMatcher.region(index, tokenEnd)
            // Each field is taken from the first token that matches it. Once a field is set its
            // check is skipped, so later tokens of that kind are ignored. The checks run in this
            // order, so a token is tried as a time before a day, month or year.
            if (hour == -1 && timeMatcher.usePattern(ga.i_2.m).matches()) {
                hour = timeMatcher.group(1).toInt()
                minute = timeMatcher.group(2).toInt()
                second = timeMatcher.group(3).toInt()
            } else if (dayOfMonth == -1 && timeMatcher.usePattern(ga.i_2.l).matches()) {
                dayOfMonth = timeMatcher.group(1).toInt()
            } else if (month == -1 && timeMatcher.usePattern(ga.i_2.k).matches()) {
                // The month is found by its position in the month pattern's own text.
                val i = (ga.i_2.k.pattern().indexOf(timeMatcher.group(1).lowercase(Locale.US)))
                month = i / 4
            } else if (year == -1 && timeMatcher.usePattern(ga.i_2.j).matches()) {
                year = timeMatcher.group(1).toInt()
            }
            index = indexOfHostChar(false, text, tokenEnd + 1, end)
        }

        // Two-digit years map forward: 94 becomes 1994 and 15 becomes 2015. The 70..99 check runs
        // first, and its result is at least 1970, so the second check cannot add again. Four-digit
        // years pass through unchanged.
        if (year in 70..99) year += 1900
        if (year in 0..69) year += 2000
        // Any field never found is still -1 and fails here with IllegalArgumentException. A year
        // before 1601 fails the same way.
        require(year >= 1601)
        require(month != -1)
        require(dayOfMonth in 1..31)
        require(hour in 0..23)
        require(minute in 0..59)
        require(second in 0..59)

        val calendar = GregorianCalendar(ha.b_2.e)
        // With leniency off, a date such as day 31 of a 30-day month throws when timeInMillis is
        // computed. It does not roll into the next month.
        calendar.isLenient = false
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = second
        // Milliseconds are cleared so the result is always a whole number of seconds.
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * Dictation status row above the composer. Nothing is shown while idle; while
     * listening it shows a spinner, the elapsed time and the Undo / Done editing
     * actions; when the microphone is denied or unavailable it shows a notice with
     * a close glyph.
     */
    @Composable
    @JvmStatic
    fun DictationStatus(
        session: DictationSession,
        onDone: () -> Unit,
        onUndo: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        val palette = LocalPalette.current
        val strings = LocalStrings.current
        val ui by session.uiState.collectAsState()
        // Returning here means the row and its background are never composed while idle.
        if (ui.status == ListenerState.Idle) return

        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(DispatchHelpers.colorFor(palette, PaperType.Paper))
                .padding(horizontal = EdgeInset + 4.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (ui.status) {
                // This branch is never reached, because Idle has already returned above.
                ListenerState.Idle -> Unit
                ListenerState.Listening, ListenerState.Processing -> {
                    // The weight lets this label take the free width, so the Undo and Done actions
                    // stay at the end.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        LoadingIndicator(SyncStatus.Working, null)
                        // For example, 64 seconds shows as "1:04". Locale.US keeps ASCII digits
                        // whatever the device locale is.
                        val time = String.format(Locale.US, "%d:%02d", ui.seconds / 60, ui.seconds % 60)
                        // "Listening · <language> · 0:04", or just the timer when no language is named.
                        val head = if (ui.languageName.isNotBlank()) {
                            "${localized("Listening", strings)} · ${ui.languageName} · $time"
                        } else {
                            "${localized("Listening", strings)} · $time"
                        }
                        BookLabel(
                            text = head,
                            style = LabelStyle.B,
                            color = PaperType.Wet,
                            isItalic = true
                        )
                    }

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        BookLabel(
                            text = "Undo",
                            style = LabelStyle.B,
                            modifier = Modifier.clickable(onClick = onUndo).padding(vertical = 4.dp),
                            color = PaperType.Faint
                        )
                        BookLabel(
                            text = "Done editing",
                            style = LabelStyle.B.withWeight(500),
                            modifier = Modifier.clickable(onClick = onDone).padding(vertical = 4.dp),
                            color = PaperType.Ink
                        )
                    }
                }
                ListenerState.DeniedPermission -> {
                    BookLabel(
                        text = "Microphone access is off. Allow it in Settings to dictate.",
                        style = LabelStyle.B,
                        modifier = Modifier.weight(1f),
                        color = PaperType.Ink2
                    )
                    Spacer(Modifier.width(8.dp))
                    ErrorUtils.IconButton(
                        ButtonVariant.Close,
                        Modifier.clickable(onClick = { session.cancelListening() }).padding(4.dp),
                        14.dp,
                        PaperType.Faint,
                        filled = false,
                    )
                }
                ListenerState.Unavailable -> {
                    BookLabel(
                        text = "Can't listen right now on this phone.",
                        style = LabelStyle.B,
                        modifier = Modifier.weight(1f),
                        color = PaperType.Ink2
                    )
                    Spacer(Modifier.width(8.dp))
                    ErrorUtils.IconButton(
                        ButtonVariant.Close,
                        Modifier.clickable(onClick = { session.cancelListening() }).padding(4.dp),
                        14.dp,
                        PaperType.Faint,
                        filled = false,
                    )
                }
            }
        }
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

    /**
     * Draws [matrix] in the palette's ink colour.
     */
    @Composable
    @JvmStatic
    fun InkStatusIcon(matrix: InkQrMatrix, modifier: Modifier) {
        val color = DispatchHelpers.colorFor(LocalPalette.current, PaperType.Ink)
        Canvas(modifier) { GlyphDrawer.draw(this, matrix, color) }
    }

    /**
     * Placeholder ink lines that breathe in opacity: an optional heading bar above one to
     * five text lines, alternate lines breathing against each other.
     */
    @Composable
    @JvmStatic
    fun InkBreathDots(modifier: Modifier = Modifier, count: Int, showsLabel: Boolean = true) {
        val palette = LocalPalette.current
        val transition = rememberInfiniteTransition(label = "inkBreath")
        // Alpha runs from 0.45 to 1.0 over 1200 ms and back again, repeating for as long as this
        // is composed.
        val alpha by transition.animateFloat(
            initialValue = 0.45f,
            targetValue = 1.0f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1200, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "inkBreathAlpha",
        )
        // One faint ink tone fills every bar. The breathing comes only from the alpha modifier
        // applied on top of it.
        val tone = palette.paletteFor(PaperType.Ink).color.copy(alpha = 0.085f)
        val widths = remember { floatArrayOf(0.92f, 0.74f, 0.84f, 0.62f, 0.88f) }
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            if (showsLabel) {
                Box(
                    Modifier.fillMaxWidth(0.46f).height(14.dp)
                        .alpha(alpha)
                        .clip(RoundedCornerShape(4.dp))
                        .background(tone)
                )
                Spacer(Modifier.height(2.dp))
            }
            // A zero or negative count still draws one line, and counts above five are capped at
            // five, matching the five widths.
            val dotCount = count.coerceIn(1, 5)
            for (i in 0 until dotCount) {
                // Odd lines mirror the shared alpha around 0.725, so when even lines are at 0.45
                // the odd lines are at 1.0. The clamp keeps the mirrored value inside the same
                // 0.45..1.0 range.
                val dotAlpha = if (i % 2 == 0) alpha else (1.45f - alpha).coerceIn(0.45F, 1.0F)
                Box(
                    Modifier.fillMaxWidth(widths[i % widths.size]).height(10.dp)
                        .alpha(dotAlpha)
                        .clip(RoundedCornerShape(4.dp))
                        .background(tone)
                )
            }
        }
    }
}
