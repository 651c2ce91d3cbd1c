/*
 * Collects helpers in one singleton object. They cover notification channel setup, permission
 * checks, and posting or lifting push notifications. They also cover host and IPv6
 * canonicalization, HTTP status-line parsing and packed-value arithmetic, plus Compose pieces: the
 * dictation row, paper-coloured fades, pills, dialogs, toasts, the app's root theme and a shop
 * referral card with its own QR encoder. A push goes through showPushNotification, which registers
 * the channels, reads fields with getNonBlankString, then either cancels earlier notifications by
 * tag or derives a tag with deriveNotificationTag and posts under that tag and its hashCode. The
 * referral card builds its matrix once with referralQr; sharing renders it through shareQrImage,
 * saveReferralQrImage and renderQrBitmap, while saving to the gallery goes through
 * ReferralImageSaver. The root theme composable provides the paper scheme under
 * Springs.fastSpring, and the fades, pills and fields read it from there.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.widget

import ai.pellaro.mono.push.ClaimAnswerReceiver
import ai.pellaro.mono.push.InboundReplyReceiver
import ai.pellaro.mono.push.LocalFolderActionReceiver
import ai.pellaro.mono.push.ShopCardActionReceiver
import ai.pellaro.mono.push.TakeoverCodeReceiver
import ai.pellaro.mono.push.TonightReplyReceiver
import ai.pellaro.mono.MainActivity
import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.Canvas as AndroidCanvas
import android.graphics.Paint
import android.graphics.Path
import androidx.core.graphics.drawable.IconCompat
import kotlinx.serialization.json.JsonArray
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.draw.alpha
import app.paint.LocalPalette
import app.paint.color
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.explore.ShortcutHelper
import app.paint.PaperKind
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Brush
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
import kotlinx.coroutines.flow.drop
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
import app.ui.text.StatusTitle
import app.paint.Tone
import app.paint.TypeStyle
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.composed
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
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.vault.VaultState
import selection.Candidate
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import android.graphics.RectF
import android.graphics.Typeface
import androidx.core.content.FileProvider
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.files3.AttachmentPicker
import app.office.AgentLinkSheet
import app.paint.AppLanguage
import app.paint.ButtonVariant
import app.paint.LocalBookPaperScheme
import app.paint.TextStyle
import app.shop.InkQrMatrix
import app.shop.QrCodeUtil
import app.shop.ReferralImageSaver
import app.message.PushEnvelope
import app.theme.themeColor
import app.paint.Borders
import app.compose.feedback.pressFeedback
import app.compose.feedback.tapOnly
import app.compose.input.ClickListener
import app.paint.UiEvent
import app.dispatch.DispatchHelpers
import app.paint.GlyphDrawer
import app.paint.AppIcon
import app.paint.LocalAppColors
import app.components.InkIconButton
import app.compose.theme.LocalMonoPalette
import app.compose.theme.LocalMonoFonts
import app.studio.StudioViewModel
import android.view.HapticFeedbackConstants
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle as ComposeTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlin.math.roundToInt
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

// Helpers for notification channels and permission checks, notification tags, address and
// TLS version parsing, time formatting and composition lookups.
// The members that still wait for missing classes stand in the same object in
// src/pending/java/app/compose/widget/ComposeHelpers.kt; each moves here once it compiles.
object ComposeHelpers {
    /** The outbound-rules page in ShopPreviewLambda's other form: it draws ShortcutHelper.GateRulesContent. */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun Content(portrait: Float, avatar: Float, sync: app.chat.SyncManager, onBack: () -> Unit) {
        // GateRulesContent takes the Composer and a changed mask as ordinary arguments, so it is
        // called with currentComposer and 0 instead of from inside a composable lambda; the other
        // four arguments pass through unchanged.
        app.explore.ShortcutHelper.GateRulesContent(portrait, avatar, sync, onBack, androidx.compose.runtime.currentComposer, 0)
    }

    /**
     * Dictation status row above the composer. Nothing is shown while idle; while
     * listening it shows the elapsed time and the Undo / Done editing actions; when
     * the microphone is denied or unavailable it shows a notice with a close action.
     */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun DictationStatus(
        session: app.chat.DictationSession,
        onDone: () -> Unit,
        onUndo: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // Collecting the flow as state makes every new session state recompose this row, each tick
        // of ui.seconds included, which keeps the timer text current without a clock of its own.
        val ui by session.uiState.collectAsState()
        // Returning here means the row is never composed while idle.
        if (ui.status == app.chat.ListenerState.Idle) return
        // SpaceBetween pushes the status text to the start and the actions to the end; the text
        // takes weight(1f), so it only gets the width the actions leave and they stay fully
        // visible.
        Row(
            modifier = modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when (ui.status) {
                app.chat.ListenerState.Idle -> Unit
                app.chat.ListenerState.Starting, app.chat.ListenerState.Listening -> {
                    // Minutes are never folded into hours and seconds are zero-padded: 4 gives
                    // "0:04", 125 gives "2:05" and 3725 gives "62:05". Locale.US keeps ASCII
                    // digits whatever the device locale is.
                    val time = String.format(Locale.US, "%d:%02d", ui.seconds / 60, ui.seconds % 60)
                    // "Listening · <language> · 0:04", or just the timer when no language is named.
                    val head = if (ui.languageName.isNotBlank()) "Listening · ${ui.languageName} · $time" else "Listening · $time"
                    AgentLinkSheet.drawTextLabel(head, TextStyle.caption, Modifier.weight(1f), PaperType.Wet, verbatim = true)
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // clickable comes before padding, so the 4dp vertical padding lies inside
                        // the tap area and enlarges it beyond the text; Done editing below works
                        // the same way. Undo is drawn faint and Done editing in ink, so the
                        // finishing action reads stronger.
                        AgentLinkSheet.drawTextLabel("Undo", TextStyle.caption, Modifier.clickable(onClick = onUndo).padding(vertical = 4.dp), PaperType.Faint)
                        AgentLinkSheet.drawTextLabel("Done editing", TextStyle.caption, Modifier.clickable(onClick = onDone).padding(vertical = 4.dp), PaperType.Ink)
                    }
                }
                // Both failure states share one layout and differ only in their notice. Close
                // calls session.cancel() on the session itself, so neither onDone nor onUndo is
                // called when a notice is closed.
                app.chat.ListenerState.Denied, app.chat.ListenerState.Unavailable -> {
                    val notice = if (ui.status == app.chat.ListenerState.Denied) "Microphone access is off. Allow it in Settings to dictate."
                        else "Can't listen right now on this phone."
                    AgentLinkSheet.drawTextLabel(notice, TextStyle.caption, Modifier.weight(1f), PaperType.Ink2)
                    AgentLinkSheet.drawTextLabel("Close", TextStyle.caption, Modifier.clickable(onClick = { session.cancel() }).padding(4.dp), PaperType.Faint)
                }
            }
        }
    }


    /** A round icon button ([AttachmentPicker.circleButton] in ink), as the compiled screens call it (Close, Back, Share). */
    @JvmStatic
    @Composable
    fun statusLabel(icon: ButtonVariant, label: String, onClick: () -> Unit, modifier: Modifier? = null, size: Float = 0f, iconSize: Float = 0f, enabled: Boolean = true) =
        AttachmentPicker.circleButton(icon, label, onClick, modifier, size, iconSize, enabled = enabled)

    /**
     * Both gates must pass: the app-wide notification switch and, from API 33, the
     * POST_NOTIFICATIONS runtime permission, where 0 is PackageManager.PERMISSION_GRANTED. Below
     * API 33 that permission has no runtime grant, so only the switch is consulted.
     */
    fun areNotificationsAllowed(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < 33 ||
                checkPermissionStatus(context, "android.permission.POST_NOTIFICATIONS") == 0)
    }

    @JvmStatic
    fun checkPermissionStatus(context: Context, permission: String?): Int {
        // A null permission fails at once with an explicit NullPointerException instead of
        // reaching the platform check.
        if (permission == null) {
            throw NullPointerException("permission must be non-null")
        }

        // Before API 33 the notification permission has no runtime grant, so its answer is taken
        // from the app's notification switch: 0 (granted) when notifications are enabled, -1
        // (PERMISSION_DENIED) otherwise. Any other permission, and every permission from API 33
        // on, goes to the real check below.
        if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(
                "android.permission.POST_NOTIFICATIONS",
                permission
            )
        ) {
            val context2 = NotificationManagerCompat.from(context)
            return if (context2.areNotificationsEnabled()) 0 else -1
        }

        // Checks the permission for this very process and user id, which yields PERMISSION_GRANTED
        // (0) or PERMISSION_DENIED (-1).
        return context.checkPermission(
            permission,
            Process.myPid(),
            Process.myUid()
        )
    }

    // Parses an IPv6 address in [start, end) of [text], including "::" compression and an
    // embedded IPv4 suffix; returns null when the text is not a valid address.
    fun parseInetAddress(start: Int, text: String, end: Int): InetAddress? {
        // bytes receives the 16-byte result. currentByte is the next write position and moves two
        // bytes per hex group. splitByte is the position just after a "::", -1 until one is seen.
        // groupStart is where the group being read begins in [text].
        val bytes = ByteArray(16)
        var index = start
        var currentByte = 0
        var splitByte = -1
        var groupStart = -1

        while (index < end) {
            // A ninth group, or any text left once all 16 bytes are written, makes the address
            // invalid.
            if (currentByte == bytes.size) {
                return null
            }

            val next = index + 2
            // A "::" may occur only once. Skipping two bytes leaves one zero group before
            // splitByte, so "::" always stands for at least one zero group, and the remaining
            // zeros are inserted after the loop. When "::" ends the text the loop stops here, as
            // in "1::".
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
                // Every group after the first must be preceded by a single ':'; the first group
                // and the group right after "::" need none. A '.' instead means the group just
                // read was really the first octet of a dotted IPv4 tail, and any other character
                // rejects the text.
                if (currentByte != 0) {
                    if (!text.startsWith(":", index)) {
                        if (text.startsWith(".", index)) {
                            // The last group starts an embedded IPv4 address.
                            var cursor = currentByte - 2
                            val baseCursor = cursor
                            var pos = groupStart
                            while (pos < end) {
                                // More octets than bytes left in the array make the text invalid.
                                if (cursor == bytes.size) {
                                    return null
                                }
                                // Every octet after the first must be preceded by exactly one '.'.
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
                                    // Leading zeros are refused: after a first digit 0 any further
                                    // digit fails, so "0" is accepted but "01" and "00" are not. A
                                    // value fails as soon as it passes 255, so "256" is refused at
                                    // its third digit.
                                    if (value == 0 && pos != digitEnd) {
                                        return null
                                    }
                                    value = value * 10 + (digit - '0')
                                    if (value > 255) {
                                        return null
                                    }
                                    digitEnd++
                                }
                                // An octet with no digits, as in "1..2" or a trailing '.', is
                                // invalid.
                                if (digitEnd - pos == 0) {
                                    return null
                                }
                                bytes[cursor] = value.toByte()
                                cursor++
                                pos = digitEnd
                            }
                            // Exactly four octets are required, so cursor must end four bytes
                            // after currentByte - 2. Three octets leave it two bytes short and
                            // five carry it past; both reach the null below.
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
                // Reads up to the first non-hex character, shifting the value four bits per digit;
                // parseHexDigit returns -1 for anything outside 0-9, a-f and A-F.
                val hex = text[index].parseHexDigit()
                if (hex == -1) {
                    break
                }
                value = (value shl 4) + hex
                index++
            }
            val segmentLength = index - groupStart
            // A group must have one to four hex digits. "12345" is refused, and so is the empty
            // group in "1:::2", where reading starts on the third ':'.
            if (segmentLength == 0 || segmentLength > 4) {
                return null
            }
            // Each group is stored high byte first: "db8" becomes 0x0d, 0xb8.
            bytes[currentByte++] = (value ushr 8 and 0xFF).toByte()
            bytes[currentByte++] = (value and 0xFF).toByte()
        }

        // Fewer than 16 bytes is only valid after a "::". The bytes written after it move to the
        // end of the array and the gap is zeroed. For "::1", splitByte is 2 and currentByte is 4,
        // so bytes 2 and 3 move to 14 and 15 and bytes 2 to 13 become 0.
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

        // getByAddress returns an Inet6Address for 16 bytes, except for an IPv4-mapped address
        // (::ffff:a.b.c.d), which comes back as a 4-byte Inet4Address; that is why toCanonicalHost
        // also handles a 4-byte result.
        return InetAddress.getByAddress(bytes)
    }

    /**
     * Each tag is cancelled with its own hashCode as the id, the same tag and id pair
     * showPushNotification posts with. An element that is not a String makes the cast throw
     * ClassCastException.
     */
    fun removeNotificationsByTag(tags: List<*>, context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        for (tag in tags) {
            val name = tag as String
            notificationManager.cancel(name, name.hashCode())
        }
    }

    /** Returns the canonical form of [host], or null if it is not a valid host. */
    fun toCanonicalHost(host: String): String? {
        // Any ':' marks an IPv6 literal. Square brackets, as in a URL authority, are dropped by
        // parsing only the text between them. A literal that does not parse returns null.
        if (host.contains(":", false)) {
            val inetAddress = (
                if (host.startsWith("[", false) && host.endsWith("]", false)) {
                    parseInetAddress(1, host, host.length - 1)
                } else {
                    parseInetAddress(0, host, host.length)
                }
                ) ?: return null
            val address = inetAddress.address
            // A 16-byte address is written in compressed form. The longest run of at least two
            // zero groups (4 bytes) becomes "::"; among equal runs the first wins because the
            // comparison is strict. A lone zero group stays "0".
            if (address.size == 16) {
                // Find the longest run of zero groups to collapse into "::".
                var longestRunOffset = -1
                var longestRunLength = 0
                var i = 0
                while (i < address.size) {
                    var runEnd = i
                    // runEnd stops at the first nonzero group or at 16; the next scan starts two
                    // bytes after it, skipping that nonzero group.
                    while (runEnd < 16 && address[runEnd].toInt() == 0 && address[runEnd + 1].toInt() == 0) {
                        runEnd += 2
                    }
                    val runLength = runEnd - i
                    if (runLength > longestRunLength && runLength >= 4) {
                        longestRunOffset = i
                        longestRunLength = runLength
                    }
                    i = runEnd + 2
                }
                val buffer = Buffer()
                i = 0
                while (i < address.size) {
                    // At the run start one ':' is written and the run skipped; the separator
                    // before the next group supplies the second ':'. When the run reaches the end
                    // there is no next group, so the second ':' is written here. 0:0:0:0:0:0:0:1
                    // gives "::1" and 1:0:0:0:0:0:0:0 gives "1::".
                    if (i == longestRunOffset) {
                        buffer.writeByte(':'.code)
                        i += longestRunLength
                        if (i == 16) {
                            buffer.writeByte(':'.code)
                        }
                        continue
                    }
                    if (i > 0) {
                        buffer.writeByte(':'.code)
                    }
                    val group = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)
                    // Okio writes the group as lowercase hex without leading zeros, so 0x0db8
                    // comes out as "db8" and 0 as "0".
                    buffer.writeHexadecimalUnsignedLong(group.toLong())
                    i += 2
                }
                return buffer.readString(buffer.size, Charsets.UTF_8)
            }
            if (address.size != 4) {
                throw AssertionError("Invalid IPv6 address: '$host'")
            }
            return inetAddress.hostAddress
        } else {
            try {
                // IDN.toASCII turns Unicode labels into their ASCII punycode form and throws
                // IllegalArgumentException for a label it cannot convert, which ends in the null
                // below. Lowercasing with Locale.US avoids locale-specific case rules such as the
                // Turkish dotless i.
                val result = IDN.toASCII(host).lowercase(Locale.US)
                if (result.length != 0) {
                    for (i in 0 until result.length) {
                        val c = result[i]
                        // After conversion, the host is invalid if it holds a control character, a
                        // non-ASCII character, or any of space, #, %, /, :, ?, @, [, \ and ]. An
                        // empty result also ends in null.
                        if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c, 0) != -1) {
                            return null
                        }
                    }
                    return result
                }
            } catch (e: IllegalArgumentException) {
            }
        }
        return null
    }

    /**
     * Parses [styleJson] into a [PushEnvelope]: the `"mono"` object (or the whole
     * object when it has none) and the optional `"aps"` object. Returns null when
     * the input does not parse to a JSON object.
     */
    fun parseStyle(styleJson: String, json: Json): PushEnvelope? {
        // Any failure to parse, caught as any Throwable, returns null. So does any top-level value
        // that is not an object, such as an array or a bare string.
        val parsed = try {
            json.parseToJsonElement(styleJson)
        } catch (_: Throwable) {
            return null
        } as? JsonObject ?: return null
        // The nested object under the envelope key wins; when that key is missing or holds
        // something other than an object, the whole top-level object is used. The third argument
        // is the chosen object's JSON text.
        val mono = (parsed.get("mono") as? JsonObject) ?: parsed
        val aps = parsed.get("aps") as? JsonObject
        return PushEnvelope(mono, aps, mono.toString())
    }

    @Volatile
    @JvmField
    var flag: Boolean = false

    @Volatile
    @JvmField
    var text: String? = null

    /**
     * Only a JSON primitive with non-null content counts; missing keys, JSON null, objects and
     * arrays all give null. Numbers and booleans come back as their text, 3 as "3". Only the
     * length is tested, so a value of spaces counts as present.
     */
    fun getNonBlankString(key: String, payload: JsonObject): String? {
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
        // Scans left to right and stops at the first character whose class equals !invert. The
        // class holds digits, ASCII letters, ':', control characters other than tab, and
        // everything from DEL upward. With invert false this finds the next token start, with
        // invert true the next delimiter. In "Sun, 06 Nov", from 0 it returns 0; with invert, from
        // 1 it returns 3, the comma.
        var current = start
        while (current < end) {
            val ch = text[current]
            val isControl = ch < ' ' && ch != '\t' || ch >= '\u007f'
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

    /**
     * null stays null. A time on today's date shows as 24-hour "HH:mm", for example "14:05". Any
     * other day shows month and day in the default locale, such as "Mar 4" in English; the year is
     * never shown.
     */
    fun formatTimestamp(millis: Long?): String? {
        if (millis == null) {
            return null
        }
        val id = ZoneId.systemDefault()
        val time = Instant.ofEpochMilli(millis).atZone(id)
        // Today is taken in the same zone as the instant, so the comparison is by local calendar
        // date, not by hours elapsed.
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
        // Offsets before the text clamp to the first line and offsets at or past its end to the
        // last line, so offset 0 in an empty layout gives 0.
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

    /**
     * Reports only whether the Play services package is installed and enabled. A missing package
     * (NameNotFoundException), or any other failure, gives false. The package version is not
     * checked.
     */
    fun isPlayServicesEnabled(context: Context): Boolean {
        try {
            val packageManager = context.applicationContext.packageManager
            val targetPackageName = "com.google.android.gms"
            // API 33 added the ApplicationInfoFlags overload and deprecated the int-flags one, so
            // each API level uses its own form.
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
        // Comparing the raw bits of x and y treats 0f and -0f as different and NaN as equal to
        // itself, unlike ==. A rect with CornerRadius(8f, 8f) at all four corners passes. (8f, 4f)
        // fails even when repeated, because those corners are elliptical.
        val corner = rect.topLeftCornerRadius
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
            // For "HTTP/1.x" the minor version is the single digit at index 7 and index 8 must be
            // a space, so the code starts at 9. "HTTP/1.1 200 OK" gives HTTP_1_1, 200 and "OK";
            // "HTTP/1.2 200" and "HTTP/1.1200" are rejected.
            line.startsWith("HTTP/1.") -> {
                if (line.length < 9 || line[8] != ' ') {
                    throw ProtocolException("Unexpected status line: $line")
                }
                protocol = when (line[7] - '0') {
                    0 -> Protocol.HTTP_1_0
                    1 -> Protocol.HTTP_1_1
                    else -> throw ProtocolException("Unexpected status line: $line")
                }
                startIndex = 9
            }
            // An "ICY " line is read as HTTP/1.0 with the code at index 4: "ICY 200 OK" gives
            // HTTP_1_0, 200 and "OK".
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
        // The three characters after the protocol must parse as an integer. "HTTP/1.1 2xx" raises
        // NumberFormatException, which is rethrown as ProtocolException so callers see one
        // exception type.
        val code = try {
            line.substring(startIndex, startIndex + 3).toInt()
        } catch (e: NumberFormatException) {
            throw ProtocolException("Unexpected status line: $line")
        }

        // Reason phrase: optional, but if anything follows the code it must be
        // separated by a single space.
        val reasonPhrase = if (line.length > startIndex + 3) {
            // Nothing after the code gives an empty reason, as in "HTTP/1.1 204". Otherwise a
            // space must follow: "HTTP/1.1 200OK" is rejected here, and "HTTP/1.1 200 " gives an
            // empty reason.
            if (line[startIndex + 3] != ' ') {
                throw ProtocolException("Unexpected status line: $line")
            }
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
        // Both longs hold x in the upper 32 bits and y in the lower 32. The offset's halves are
        // float bits and the delta's are signed ints, so toInt() keeps negative deltas. Offset
        // (1.5f, 2f) plus delta (3, -1) gives (4.5f, 1f).
        val x = Float.fromBits((offset shr 32).toInt()) + (delta shr 32).toInt()
        val y = Float.fromBits((offset and 0xFFFFFFFFL).toInt()) + (delta and 0xFFFFFFFFL).toInt()
        // y's bits are masked to 32 before the OR so that sign extension from a negative float
        // cannot overwrite the x half.
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    @JvmStatic
    fun readText(reader: Reader): String {
        // Appends 8192-character chunks until read returns -1 at end of input, so input of any
        // length comes back whole. The reader is not closed here; that stays with the caller.
        val sb = StringWriter()
        val buf = CharArray(8192)
        var len: Int
        while (reader.read(buf).also { len = it } >= 0) sb.write(buf, 0, len)
        return sb.toString()
    }

    @JvmField @Volatile var cacheTag: String? = null

    @JvmStatic
    fun roundPackedSize(packed: Long): Long {
        // Each half is read back as float bits and rounded with Math.round, which rounds halves
        // up: (10.4f, 7.5f) becomes (10, 8), and -2.5f becomes -2. The integers are packed back
        // with the width high and the height low.
        val w = Math.round(java.lang.Float.intBitsToFloat((packed shr 32).toInt())).toLong()
        val h = Math.round(java.lang.Float.intBitsToFloat((packed and 0xFFFFFFFFL).toInt())).toLong()
        // The height is masked so that a negative value's sign extension does not spill into the
        // width half.
        return (w shl 32) or (h and 0xFFFFFFFFL)
    }

    /**
     * Placeholder ink lines that breathe in opacity: an optional heading bar above one to
     * five text lines, alternate lines breathing against each other.
     */
    @Composable
    @JvmStatic
    fun InkBreathDots(modifier: Modifier = Modifier, count: Int, showsLabel: Boolean = true) {
        val palette = LocalPalette.current
        // One infinite transition drives every bar: alpha swings between 0.45 and 1.0 over 1200 ms
        // and then reverses, so one breath in and out takes 2.4 s.
        val transition = rememberInfiniteTransition(label = "inkBreath")
        val alpha by transition.animateFloat(
            initialValue = 0.45f,
            targetValue = 1.0f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1200, easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "inkBreathAlpha",
        )
        // All bars share one faint ink tone and differ only in alpha, which is applied before clip
        // and background so the whole bar fades.
        val tone = palette.paletteFor(PaperType.Ink).color.copy(alpha = 0.085f)
        // Five fixed width fractions give the ragged look of text lines; remember keeps the same
        // array across recompositions.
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
            // count is clamped to 1..5, so 0 or a negative count still draws one line and 9 draws
            // five; i % widths.size then never leaves the array.
            val dotCount = count.coerceIn(1, 5)
            for (i in 0 until dotCount) {
                // Odd lines mirror the even ones around the middle of the range. When alpha is
                // 0.45 they are at 1.0, and when alpha is 1.0 they are at 0.45, so neighbouring
                // lines breathe against each other. The clamp keeps float rounding inside the
                // range.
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

    /**
     * A vertical fade from the paper colour to transparent, drawn 7dp taller than
     * [height]. Draws nothing for a non-positive height.
     */
    @JvmStatic
    @Composable
    fun GradientBackground(
        height: Dp,
        modifier: Modifier = Modifier
    ) {
        // A zero or negative height returns before composing anything, so no 7dp strip is drawn
        // either.
        if (height <= 0.dp) return
        // The scheme comes from the composition local the root theme provides under
        // Springs.fastSpring; colorFor's value is used as the packed value of a Compose Color.
        val theme = Springs.fastSpring.current
        val base = Color(theme.colorFor(PaperType.Paper).toULong())
        // The paper stays solid from the top to a stop at height / (height + 7), clamped to
        // 0.65..0.94, then fades to transparent. 20dp gives 20/27, about 0.74. 200dp gives about
        // 0.97, clamped to 0.94. 5dp gives about 0.42, raised to 0.65.
        val stops: Array<Pair<Float, Color>> = arrayOf(
            0f to base,
            (height.value / (height.value + 7f)).coerceIn(0.65f, 0.94f) to base,
            1f to Color.Transparent
        )
        Box(
            modifier
                .fillMaxWidth()
                .height(height + 7.dp)
                .background(Brush.verticalGradient(*stops))
        )
    }

    /**
     * A fade from the paper colour to transparent, [height] plus a band whose size
     * and stops depend on [intensity].
     */
    @JvmStatic
    @Composable
    fun Ornament(
        height: Dp,
        modifier: Modifier = Modifier,
        intensity: app.agent.PanelKind
    ) {
        val theme = Springs.fastSpring.current
        val base = Color(theme.colorFor(PaperType.Paper).toULong())
        // River adds 66dp below [height] and StatusBar adds 20dp; the band is included in
        // the box height.
        val h2 = when (intensity) {
            app.agent.PanelKind.River -> 66.dp
            app.agent.PanelKind.StatusBar -> 20.dp
        } + height
        val stops = when (intensity) {
            // The status-bar fade starts already translucent at 0.66 alpha, drops to 0.22 a little
            // past halfway and ends transparent; its stops do not depend on the height.
            app.agent.PanelKind.StatusBar -> arrayOf(
                0f to base.copy(alpha = 0.66f),
                0.52f to base.copy(alpha = 0.22f),
                1f to Color.Transparent
            )

            app.agent.PanelKind.River -> {
                // The guard keeps the divisions below away from zero if the total height ever
                // comes out under 1dp.
                val safeHeight = if (h2.value < 1f) 1f else h2.value
                // For River the paper stays opaque down to [height] plus 46dp and nearly opaque to
                // [height] plus 53dp, then fades out over the rest of the band. With height 24dp
                // the box is 90dp tall: the second stop is 70/90, about 0.78, and the third 77/90,
                // about 0.86, both within their ranges.
                val secondStop = ((46f + height.value) / safeHeight).coerceIn(
                    0.55f, 0.84f
                )
                // The third stop's lower bound is the second stop plus 0.04, so the stops stay
                // ordered. The second stop never exceeds 0.84, so this range is at most 0.88..0.92
                // and never empty.
                val thirdStop = ((53f + height.value) / safeHeight).coerceIn(
                    secondStop + 0.04f,
                    0.92f
                )
                arrayOf(
                    0f to base.copy(alpha = 1f),
                    secondStop to base.copy(alpha = 0.99f),
                    thirdStop to base.copy(alpha = 0.9f),
                    1f to Color.Transparent
                )
            }
        }
        Box(
            modifier
                .fillMaxWidth()
                .height(h2)
                .background(Brush.verticalGradient(*stops))
        )
    }

    /** [GradientBackground]'s compiled call shape that the Java callers use: the height in dp, their changed flags, the modifier. */
    @JvmStatic
    @JvmName("GradientBackground")
    fun gradientBackgroundJava(height: Float, changed: Int, modifier: Modifier?, composer: androidx.compose.runtime.Composer) {
        // A composable lambda can be invoked as a function of a Composer and a changed mask. The
        // cast lets a Java caller that holds only a Composer run it with that composer and a mask
        // of 0. A null modifier becomes the plain Modifier.
        val content: @Composable () -> Unit = { GradientBackground(height.dp, modifier ?: Modifier) }
        @Suppress("UNCHECKED_CAST")
        (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)
    }

    /** [Ornament]'s compiled call shape that the Java callers use; bit 1 of [defaults] leaves the modifier out. */
    @JvmStatic
    @JvmName("Ornament")
    fun ornamentJava(height: Float, modifier: Modifier?, intensity: app.agent.PanelKind, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int) {
        // Bit value 2 of [defaults] marks the modifier as not supplied; either that or a null
        // modifier falls back to the plain Modifier. The rest runs as in gradientBackgroundJava.
        val shown = if (defaults and 2 != 0 || modifier == null) Modifier else modifier
        val content: @Composable () -> Unit = { Ornament(height.dp, shown, intensity) }
        @Suppress("UNCHECKED_CAST")
        (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, 0)
    }

    @JvmStatic
    @Composable
    @JvmName("tripleSlotRow")
    fun tripleSlotRow(
        topInset: Dp,
        modifier: Modifier = Modifier,
        leftSlot: (@Composable () -> Unit)? = null,
        centerSlot: (@Composable () -> Unit)? = null,
        rightSlot: (@Composable () -> Unit)? = null,
    ) {
        // The slots are stacked in a Box, not laid out in a Row, so each one is aligned on its own
        // and a wide side slot can overlap the centred one. The row is at least 44dp tall, starts
        // below topInset + 6dp and keeps 16dp at both ends; a null slot draws nothing.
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
        // scroll takes the state's mutation lock at Default priority. While a user-input scroll
        // holds its higher priority, this call is cancelled instead of scrolling. Near an edge,
        // scrollBy consumes less than requested, and the return value says how much was used.
        source.scroll(MutatePriority.Default) {
            consumed = scrollBy(awaitMode)
        }
        return consumed
    }

    // Builds and posts the push notification for an incoming message: its text, channel,
    // actions, icon and shortcut.
    @Volatile
    @JvmField
    var cachedValue: String? = null

    @JvmField
    @Volatile
    var initialized: Boolean = false

    /** Returns the non-empty string value stored under [key], or null. */
    fun stringOrNull(key: String, json: JsonObject): String? {
        // JsonNull is itself a JsonPrimitive whose content is the text "null", so it is checked
        // separately; otherwise a JSON null would come back as the string "null". Empty strings,
        // missing keys and non-primitives give null.
        val primitive = json[key] as? JsonPrimitive ?: return null
        val value = if (primitive is JsonNull) null else primitive.content
        return if (value != null && value.length > 0) value else null
    }

    fun resolveActivityAnimation(context: Context, attr: Int): Int {
        // Looks the attribute up in the platform's Animation_Activity style, for example
        // android.R.attr.activityOpenEnterAnimation, and returns the animation resource id, or -1
        // when the style does not define it. The TypedArray is recycled only after the id has been
        // read out of it.
        val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
        val resourceId = array.getResourceId(0, -1)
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
        // One CornerRadius value serves all four corners, so hasUniformCorners holds for the
        // result whenever radiusX and radiusY are bit-for-bit equal.
        val corner = CornerRadius(radiusX, radiusY)
        return RoundRect(left, top, right, bottom, corner, corner, corner, corner)
    }

    @JvmField
    @Volatile
    var cacheReady = false

    fun deriveNotificationTag(payload: JsonObject): String {
        // A collapse_id, when present, is used as is and overrides every rule below. Next, any
        // payload with a choice_id gets "choice-" plus that id, whatever its kind; this is the tag
        // the choice-dismissal branch of showPushNotification cancels.
        val nonBlankString = getNonBlankString("collapse_id", payload)

        if (nonBlankString != null) {
            return nonBlankString
        }

        val kind = getNonBlankString("kind", payload) ?: ""
        val choiceId = getNonBlankString("choice_id", payload)
        if (choiceId != null) {
            return "choice-" + choiceId
        }

        // Each kind has its own id field and fallback. {"kind":"shop_card","id":"42"} gives
        // "shop-card-42", with card_id preferred to id in the same order showPushNotification uses
        // when lifting a card; a card with neither gets "shop-card-one", so all such cards share
        // one slot. works.new and works.updated build the same author-and-story tag, so an update
        // of a story replaces its earlier notification.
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
                "works-" + authorId + "-" + storyId
            }
            "works.updated" -> {
                val authorId = getNonBlankString("author_id", payload) ?: "all"
                val storyId = getNonBlankString("story_id", payload) ?: "many"
                "works-" + authorId + "-" + storyId
            }
            "tonight" -> {
                // A tonight prompt with a day gets "tonight-" plus the day, the same tag its
                // answered or skipped state lifts; without a day, all such prompts share one tag.
                val day = getNonBlankString("day", payload)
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
                // An unknown kind, a missing one read as "" included, returns the first present id
                // among ask_id, matter_id, takeover_id, claim_id, original_id and run_id, leaving
                // the when early. Only when none is present does it fall back to the fixed prefix
                // plus the kind.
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
        // The tag also yields the notification id through hashCode, so two payloads with equal
        // tags replace each other's notification.
        return tag
    }

    fun createNotificationChannels(context: Context) {
        // Channels exist from API 26 on, and each id is registered on every call. For an id that
        // already exists, the platform keeps the settings the user changed, such as importance and
        // sound, while the name and description take the new values.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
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
                // This channel's name is translated through Localizer in the current locale
                // instead of coming from a string resource, and its description reuses the
                // someone-for-you text.
                description = context.getString(R.string.channel_someone_desc)
                // Asks for this channel to sound through Do Not Disturb.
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
                // Low importance with no sound: tonight prompts, followed authors and ongoing
                // items all arrive silently.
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
     * paper_kind, palette for it and [isDarkMode]), then its compiled body (app.dispatch.ContentComposer): the sign-in
     * content while [authState] is not signed in, else the navigation host (ShortcutHelper.NavigationHost): the home
     * with [navigationStateManager]'s pages above it, and the footer ([showFooter], a share waiting for its bot:
     * [onFooterPick] sends it to the bot picked, [onFooterDismiss] drops it). A tapped push that leads to a page
     * (SyncManager.route) opens that page on the stack; one about a river run opens that bot's river.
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
        showFooter: Boolean = false,
        onFooterPick: (Any?) -> Unit = {},
        onFooterDismiss: () -> Unit = {},
    ) {
        val context = LocalContext.current
        // The design preferences keep the chosen paper kind across launches; remember holds one
        // SharedPreferences handle for the life of the composition.
        val design = remember { context.getSharedPreferences("mono.design", Context.MODE_PRIVATE) }
        // The paper kind is parsed once from the stored key, and a missing key passes null to
        // findKindByKey. The state is typed Any? and the next line casts it, so anything written
        // into paperState must be a PaperKind.
        val paperState = remember { mutableStateOf<Any?>(PaperKindParser.findKindByKey(design.getString("paper_kind", null))) }
        val paper = paperState.value as PaperKind
        // A paper chosen on a page is kept in the preferences and repaints the book, through a fading sheet of the
        // new paper by day (changePaper); the same sheet flashes once when the book's fonts arrive after the start.
        val themeScope = rememberCoroutineScope()
        // fade animates the sheet of a new paper; both the font effect and ContentComposer receive
        // it.
        val fade = remember { androidx.compose.animation.core.Animatable(0f) }
        val fonts by app.paint.FontManager.fontStateFlow.collectAsState()
        // Records once, at first composition, whether fonts were already loaded, so later font
        // states can be told apart from the one the app started with.
        val fontsAtStart = remember { app.paint.FontManager.fontState.value is app.paint.Ready }
        val fontSource = remember { mutableStateOf<Any?>(null) }
        val fontsShown = remember { mutableStateOf<Any?>(fontsAtStart) }
        // Keyed on the font state, so each new state cancels the previous run and starts another
        // with the latest value in fontSource.
        LaunchedEffect(fonts) {
            fontSource.value = fonts
            app.dispatch.ColorSchemeContinuation(fontsAtStart, fade, fontSource, fontsShown)(this)
        }
        // Anything but a String is ignored, and runCatching drops the exception thrown when no app
        // can open the link.
        val openLink: (Any?) -> Unit = { link ->
            (link as? String)?.let { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } }
        }
        // The scheme is rebuilt only when the paper or dark mode changes; FontSelector picks its
        // fonts for that pair.
        val scheme = remember(paper, isDarkMode) { BookPaperScheme(paper, isDarkMode, FontSelector.pick(paper, isDarkMode)) }
        val page = authState.collectAsState()
        // A sign-out ends the session's pages: whoever signs in next starts at the home.
        LaunchedEffect(authState) { authState.drop(1).collect { if (it is app.actions2.SignedOut) navigationStateManager.clear() } }
        val pushed = themeService.route
        // Runs whenever the pushed route changes. Each branch replaces the whole navigation stack
        // with a single entry and then sets route to null, so a route is acted on only once.
        LaunchedEffect(pushed) {
            if (pushed is PageRoute) {
                navigationStateManager.replaceStack(listOf(Page(pushed.route)))
                themeService.route = null
            } else if (pushed is RiverRoute) {
                // As a mono://river link: the bot's river, pointed at the run, above Home.
                val bot = pushed.bot ?: "mono"
                // The bot, or the default one when the route names none, is selected, and a named
                // run is noted on its river before the stack is reset to Home alone.
                themeService.selectBot(bot)
                pushed.runId?.let { themeService.getRiver(bot).noteRunStarted(it) }
                navigationStateManager.replaceStack(listOf(Home))
                themeService.route = null
            } else if (pushed is app.message.AgentAsk) {
                // An outside agent asks for access: its access page, where the ask is allowed or denied.
                navigationStateManager.replaceStack(listOf(Page(app.chat.Gate(app.chat.GateAccess(pushed.askId)))))
                themeService.route = null
            } else if (pushed is app.message.ChoiceRoute) {
                // A choice the bot put: its river, where the bot's open choices stand.
                themeService.selectBot(pushed.bot ?: "mono")
                navigationStateManager.replaceStack(listOf(Home))
                themeService.route = null
            } else if (pushed is app.message.Matter || pushed is app.message.TakeoverRoute) {
                // A matter stuck or at its last step, or a web takeover: its page.
                val key = if (pushed is app.message.Matter) app.chat.Matter(pushed.matterId) else app.chat.WebTakeover((pushed as app.message.TakeoverRoute).takeoverId)
                navigationStateManager.replaceStack(listOf(Page(key)))
                themeService.route = null
            } else if (pushed is app.chat.ScreenKey) {
                // An inbound message or a caller's claim: its own page.
                navigationStateManager.replaceStack(listOf(Page(pushed)))
                themeService.route = null
            }
        }
        // The update sheet stands in front of everything from an offered update that is not put off today through
        // its download and install (ContentComposer's first branch).
        val updater = themeService.appSettings
        // Without update settings the update is null and compact stays false.
        val update = updater?.state?.collectAsState()?.value
        // compact is true while an update is in any state other than Idle, Checking or
        // CheckFailed, except for an Available update dismissed today. For example, an Available
        // update not dismissed today sets it.
        val compact = update != null && update !is app.install.Idle && update !is app.install.Checking &&
            update !is app.install.CheckFailed && !(update is app.install.Available && update.isDismissedOnToday)
        // Where the whole account's deletion stands: once the server holds it, its sheet stands in place of the rest.
        val deletion = authService.accountManager.state.collectAsState()
        // The catalogue's own night choice (null: the system's).
        val night = remember { mutableStateOf<Any?>(null) }
        // Everything below reads this scheme through Springs.fastSpring.current, as
        // GradientBackground, Ornament, LabeledCount and CollapsibleSection do.
        CompositionLocalProvider(Springs.fastSpring provides scheme) {
            // The compiled body (ContentComposer): on the paper, the update sheet, else the finished deletion, else the
            // catalogue while [isLoading] holds it (back and every routed link close it through [onLoadingChanged]), else
            // by the session: nothing while it loads, the navigation host signed in (with the footer while a share
            // waits for its bot), the welcome otherwise; then the fading sheet of a new paper.
            app.dispatch.ContentComposer(
                scheme, compact, themeService, 0f, 0f, context, openLink, authService, navigationStateManager, authService::signOut,
                isLoading, design, themeScope, fade, false, onLoadingChanged, showFooter, onFooterPick, onFooterDismiss,
                deletion, paperState, isDarkMode, night, page,
            ).invoke(currentComposer, 0)
        }
    }

    // region push notifications (chat)

    fun showPushNotification(
        context: Context,
        pushJson: String,
        json: JsonObject,
        resolved: app.message.ResolvedPushContent?,
    ) {
        // Channels are registered before anything is posted, so the channel id chosen below exists
        // even on the first push after install.
        createNotificationChannels(context)

        // The payload fields sit inside the `mono` object when it is present,
        // otherwise at the top level of the push.
        val mono = json["mono"] as? JsonObject
        val fields: JsonObject = mono ?: json

        // fieldStr reads from fields, so every lookup below sees the nested object when there is
        // one; since only length is checked, a value of spaces still counts as present.
        fun fieldStr(key: String): String? = getNonBlankString(key, fields)

        val kind = fieldStr("kind") ?: ""
        val choiceId = fieldStr("choice_id")
        val state = fieldStr("state")
        // The user's chosen language for generated and translated copy.
        val lang = app.paint.Localizer.systemLocaleFlow.value

        // 0. "Handled": wipe every entry named by `ids`.
        if (kind == "handled") {
            // If ids is missing or not an array, the list is empty and the push still returns
            // without posting. JSON nulls inside the array are dropped, numbers are kept as their
            // text, and each remaining entry is cancelled as a tag.
            val tags = (fields["ids"] as? JsonArray)
                ?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
            removeNotificationsByTag(tags ?: emptyList<String>(), context)
            return
        }

        // 1. Dismissal of an answered choice
        if (choiceId != null && state != null && state != "open") {
            // choice_id is tested before any kind, so a closed choice of any kind is handled as a
            // dismissal; a missing state or "open" falls through and the choice is posted. The tag
            // matches the "choice-" form from deriveNotificationTag.
            val tag = "choice-$choiceId"
            val notificationHelper = androidx.core.app.NotificationManagerCompat.from(context)
            notificationHelper.cancel(tag, tag.hashCode())
            return
        }

        val askId = fieldStr("ask_id")
        // A closed ask cancels both the bare ask_id tag, which deriveNotificationTag gives asks,
        // and the "ask-" prefixed one. Without an ask_id nothing is cancelled, and nothing is
        // posted either.
        if ((kind == "local.ask" || kind == "agent.ask") && state != null && state != "open") {
            if (askId != null) {
                removeNotificationsByTag(listOf(askId, "ask-$askId"), context)
            }
            return
        }

        // A resolved Tonight prompt wipes the notification of its day.
        if (kind == "tonight" && (state == "answered" || state == "skipped")) {
            // Only "answered" or "skipped" lift the day's notification; any other state of a
            // tonight prompt falls through and posts one. Without a day the push ends here with
            // nothing cancelled.
            val day = fieldStr("day")
            if (day != null) removeNotificationsByTag(listOf("tonight-$day"), context)
            return
        }

        val takeoverId = fieldStr("takeover_id")
        // A takeover that is no longer open cancels both tag forms, bare and "takeover-" prefixed,
        // each with its tag's hashCode as the id, as posting uses.
        if (kind == "web.takeover" && state != null && state != "open") {
            if (takeoverId != null) {
                val notifier = androidx.core.app.NotificationManagerCompat.from(context)
                notifier.cancel(takeoverId, takeoverId.hashCode())
                notifier.cancel("takeover-$takeoverId", "takeover-$takeoverId".hashCode())
            }
            return
        }

        // Finished or expired takeovers lift their notifications.
        if (kind == "takeover.done" || kind == "takeover.expired" ||
            kind == "web.takeover.done" || kind == "web.takeover.expired") {
            // These done and expired kinds lift both takeover tags whatever their state; without a
            // takeover id nothing is cancelled, but nothing is posted.
            if (takeoverId != null) {
                val notifier = androidx.core.app.NotificationManagerCompat.from(context)
                notifier.cancel(takeoverId, takeoverId.hashCode())
                notifier.cancel("takeover-$takeoverId", "takeover-$takeoverId".hashCode())
            }
            return
        }

        val claimId = fieldStr("claim_id")
        // A caller claim closes either through a non-open state on the claim kinds or through one
        // of the done or expired kinds; either way both the bare and the "claim-" prefixed tags
        // are cancelled.
        if (((kind == "caller.claim" || kind == "caller_claim") && state != null && state != "open") ||
            kind == "claim.done" || kind == "claim.expired" ||
            kind == "caller.claim.done" || kind == "caller.claim.expired") {
            if (claimId != null) {
                val notifier = androidx.core.app.NotificationManagerCompat.from(context)
                notifier.cancel(claimId, claimId.hashCode())
                notifier.cancel("claim-$claimId", "claim-$claimId".hashCode())
            }
            return
        }

        // Shop card resolved → lift its notification.
        val shopCardId = fieldStr("card_id") ?: fieldStr("id")
        // card_id is preferred to id, as in deriveNotificationTag, so the tag cancelled here
        // equals the one the card was posted under.
        if (kind == "shop_card" || kind == "shop.card") {
            // A card with no state, or with pending, open or draft, goes on to be posted; any
            // other state lifts it and stops here.
            if (state != null && state !in listOf("pending", "open", "draft")) {
                if (shopCardId != null) {
                    val notifier = androidx.core.app.NotificationManagerCompat.from(context)
                    notifier.cancel("shop-card-$shopCardId", "shop-card-$shopCardId".hashCode())
                }
                return
            }
        }

        // The bot id falls back to the built-in one when the payload names none.
        val shopId = fieldStr("bot") ?: "mono"
        // Readable partner name: the supplied `bot_name`, else Mono, else a capitalized id.
        val shopName = fieldStr("bot_name") ?: when (shopId) {
            "mono" -> "Mono"
            else -> if (shopId.isEmpty()) shopId
                else shopId.replaceFirstChar { it.uppercaseChar() }
        }
        // stroke names the palette the partner glyph below looks up first.
        val strokeKey = fieldStr("stroke")

        // Prefer the resolved copy when present, then the payload's own text,
        // then the generated text for the kind.
        val notificationTitle = resolved?.title ?: fieldStr("title")
            ?: app.message.PushMessages.titleForPush(kind, shopName, lang)
        // The body tries the resolved body, then body, question and line in that order, and only
        // after those the text generated for the kind and card_kind.
        val notificationBody = resolved?.body ?: fieldStr("body") ?: fieldStr("question") ?: fieldStr("line")
            ?: app.message.PushMessages.bodyForPush(kind, fieldStr("card_kind"), lang)

        // `urgent` is "true" (any case) or "1".
        val urgent = (fields["urgent"] as? JsonPrimitive)
            ?.let { it.contentOrNull.equals("true", ignoreCase = true) || it.contentOrNull == "1" }
            ?: false
        // The order of the branches matters. A choice keeps the default channel whatever its kind.
        // A shop_confirm card also stays there while other cards go to the partner channel. Urgent
        // inbound and call_taken pushes reach the urgent channel before the someone-for-you rule
        // can match them. Any kind not listed ends on the partner channel.
        var channelId = "mono_needs_you" // Default fallback

        // Choices keep the default channel; everything else is picked by kind.
        if (choiceId != null) {
            // Keeps the default channel.
        } else if (kind == "shop_card" || kind == "shop.card") {
            val cardKind = fieldStr("card_kind")
            channelId = if (cardKind == "shop_confirm") "mono_needs_you" else "mono_partner"
        } else if ((kind == "call_taken" || kind == "inbound") && urgent) {
            channelId = "mono_urgent_call"
        } else if (kind == "last_step" || kind == "stuck" ||
                   kind == "web.takeover" || kind == "local.ask" || kind == "agent.ask" ||
                   kind == "works.you" || kind == "thinking_out") {
            channelId = "mono_needs_you"
        } else if (kind == "inbound" || kind == "call_taken" ||
                   kind == "caller_claim" || kind == "caller.claim") {
            channelId = "mono_someone_for_you"
        } else if (kind == "tonight") {
            channelId = "mono_tonight"
        } else if (kind == "works.new" || kind == "works.updated") {
            channelId = "mono_followed_authors"
        } else if (kind == "done") {
            channelId = "mono_done"
        } else {
            channelId = "mono_partner"
        }

        // 3. Create Content Intent (Target: MainActivity)
        val intent = Intent(context, ai.pellaro.mono.MainActivity::class.java).apply {
            // With SINGLE_TOP and CLEAR_TOP, a running MainActivity is brought forward and
            // receives the intent through onNewIntent instead of a new instance being stacked, and
            // activities above it are finished.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The raw push text goes along as an extra so the activity can route it when the
            // notification is tapped.
            putExtra("mono_push_json", pushJson)
        }
        val notificationTag = deriveNotificationTag(fields)
        // The id is the tag's hashCode, and every cancel in this file uses the same pair, so
        // lifting a notification only needs its tag.
        val notificationId = notificationTag.hashCode()

        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // The request code is the notification id. PendingIntents that differ only in extras would
        // otherwise be one and the same, and FLAG_UPDATE_CURRENT would overwrite another
        // notification's push text. FLAG_IMMUTABLE keeps whoever fires it from changing the
        // extras.
        val contentIntent = PendingIntent.getActivity(context, notificationId, intent, flags)

        // 4. Build Notification
        val builder = androidx.core.app.NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(R.drawable.ic_mono_notification)
        builder.setColor(0xFF1C1B19.toInt())
        // Auto-cancel removes the notification when its content is tapped. Action buttons do not
        // trigger it, which is why each receiver below is given the tag and id.
        builder.setAutoCancel(true)
        builder.setContentIntent(contentIntent)
        builder.setContentTitle(notificationTitle)
        builder.setContentText(notificationBody)

        // The resolved subtitle rides the notification subline.
        val subtitle = resolved?.subtitle
        // A blank subtitle is treated like a missing one and leaves the subline empty.
        if (subtitle != null && !subtitle.isBlank()) {
            builder.setSubText(resolved?.subtitle)
        }

        // Urgent calls and inbound messages: call category, high priority.
        if (kind == "call_taken" || kind == "inbound") {
            // Only urgent pushes of these two kinds get the call category and priority 1, which is
            // PRIORITY_HIGH. From API 26 the channel's importance governs instead of this
            // priority.
            if (urgent) {
                builder.setCategory("call")
                builder.setPriority(1)
            }
        }

        // Partner-tile style rendering
        val sealedRich = resolved?.isPartnerCard == true
        // The drawn tile is used for the partner and done channels, for choices and for resolved
        // partner cards; every other channel gets plain big text below.
        if (channelId == "mono_partner" || channelId == "mono_done" ||
            choiceId != null || sealedRich) {
            // Draw the partner's tile on a small bitmap
            val px = 128
            // A 128-pixel square bitmap with a filled circle in the paper colour as the tile's
            // background.
            val iconBitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
            val canvas = AndroidCanvas(iconBitmap)
            val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFF3EFE6.toInt() }
            canvas.drawCircle(px / 2f, px / 2f, px / 2f, bgPaint)

            // Draw the partner's glyph inside
            val stroke = if (shopId == "mono") {
                app.paint.NibStroke.Default
            } else {
                // Other bots try the palette named by stroke first; when none is found, they use
                // the source FontRegistry has for the bot id. The built-in bot always takes the
                // default stroke above.
                val pal = app.paint.PaletteLookup.findPaletteByKey(strokeKey)
                if (pal != null) app.paint.NibStrokeCompanion.fromOutline(pal)
                else {
                    val style = app.paint.FontRegistry.lookupSource(shopId)
                    app.paint.NibStrokeCompanion.fromOutline(style)
                }
            }

            // 22% of the tile stays clear on each side, leaving a 71.68 px square. scale fits the
            // stroke's view box into that square without distortion, and the offsets centre it. A
            // 0..100 square view box gives a scale of 0.7168 and offsets of 28.16 px.
            val padding = 0.22f * px
            val contentSize = px - 2 * padding
            val vb = stroke.viewBox
            val vw = vb.right - vb.left
            val vh = vb.bottom - vb.top
            val scale = minOf(contentSize / vw, contentSize / vh)
            val offsetX = (px - (vw * scale)) / 2f - (vb.left * scale)
            val offsetY = (px - (vh * scale)) / 2f - (vb.top * scale)

            val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = 0xFF1C1B19.toInt()
                style = Paint.Style.STROKE
                // The 7-unit stroke width is in view-box units and scaled with the curve, so the
                // line keeps its weight at any view-box size.
                strokeWidth = 7.0f * scale
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }

            // The same curve drawn 25 times, shifted along a 35° line
            val path = Path()
            // t runs from -56 to 56 in 25 steps of 112/24, about 4.67, and each step shifts the
            // curve by t along a 35 degree line. The first copy moves by about (-45.9, -32.1) view
            // units, and the overlapping copies form one broad nib stroke.
            val steps = 24
            for (i in 0..steps) {
                val t = (i.toFloat() / steps) * (2 * 56.0f) - 56.0f
                val curDx = t * Math.cos(Math.toRadians(35.0)).toFloat()
                val curDy = t * Math.sin(Math.toRadians(35.0)).toFloat()

                // reset clears the previous copy, so each drawPath call strokes a single curve.
                path.reset()
                // The shift is added in view units before scaling and the centring offset after,
                // so every copy is scaled together with the curve.
                path.moveTo((androidx.compose.ui.geometry.Offset(stroke.p0).x + curDx) * scale + offsetX, (androidx.compose.ui.geometry.Offset(stroke.p0).y + curDy) * scale + offsetY)
                path.cubicTo(
                    (androidx.compose.ui.geometry.Offset(stroke.c1).x + curDx) * scale + offsetX, (androidx.compose.ui.geometry.Offset(stroke.c1).y + curDy) * scale + offsetY,
                    (androidx.compose.ui.geometry.Offset(stroke.c2).x + curDx) * scale + offsetX, (androidx.compose.ui.geometry.Offset(stroke.c2).y + curDy) * scale + offsetY,
                    (androidx.compose.ui.geometry.Offset(stroke.p1).x + curDx) * scale + offsetX, (androidx.compose.ui.geometry.Offset(stroke.p1).y + curDy) * scale + offsetY
                )
                canvas.drawPath(path, strokePaint)
            }

            // The person key is per bot, so messages across pushes are attributed to the same
            // partner.
            val personKey = "mono_partner_$shopId"
            val shopPerson = androidx.core.app.Person.Builder()
                .setName(shopName)
                .setIcon(IconCompat.createWithBitmap(iconBitmap))
                .setKey(personKey)
                .build()

            // Publish a dynamic conversation shortcut for this partner; failures are ignored.
            try {
                // Conversation notifications on recent Android versions need a long-lived shortcut
                // with a person, named by the notification's shortcut id; pushing it as a dynamic
                // shortcut keeps it present and recent. Its intent opens MainActivity with the bot
                // id as an extra.
                val shortcutId = "mono_conv_$shopId"
                // build() throws on an empty label, landing in the catch below. An empty shopName
                // (bot set to "" with no bot_name) therefore skips the shortcut, but the
                // notification is still posted.
                val shortcut = androidx.core.content.pm.ShortcutInfoCompat.Builder(context, shortcutId)
                    .setShortLabel(shopName)
                    .setLongLived(true)
                    .setPerson(shopPerson)
                    .setIntent(Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW).putExtra("ai.pellaro.mono.extra.SHARE_BOT", shopId))
                    .build()
                androidx.core.content.pm.ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
            } catch (e: Throwable) {
            }

            // Linking this shortcut id files the notification under the partner's conversation.
            builder.setShortcutId("mono_conv_$shopId")

            if (choiceId != null || sealedRich) {
                // Choice or partner card: large icon and big text, not a chat bubble.
                builder.setLargeIcon(iconBitmap)
                builder.setStyle(androidx.core.app.NotificationCompat.BigTextStyle().bigText(notificationBody))
            } else {
                // The partner is both the style's user and the sender of its one message, stamped
                // with the current time.
                val messagingStyle = androidx.core.app.NotificationCompat.MessagingStyle(shopPerson)
                val msg = androidx.core.app.NotificationCompat.MessagingStyle.Message(
                    notificationBody,
                    System.currentTimeMillis(),
                    shopPerson
                )
                // addMessage caps the conversation at 25 messages, dropping the oldest.
                messagingStyle.addMessage(msg)
                builder.setStyle(messagingStyle)
            }
        } else {
            // Every other channel shows the body as expandable big text, with no tile or person.
            builder.setStyle(androidx.core.app.NotificationCompat.BigTextStyle().bigText(notificationBody))
        }

        // Add contextual actions
        val existingActions = builder.mActions

        // Tonight: inline [Answer] reply handled by TonightReplyReceiver.
        if (channelId == "mono_tonight") {
            // The typed reply comes back under this result key, which TonightReplyReceiver reads
            // from the reply intent.
            val remoteInput = androidx.core.app.RemoteInput.Builder("mono_tonight_reply")
                .setLabel(app.paint.Localizer.translateWithDecorations("Write a line for tonight…", lang))
                .build()
            // The receiver is given the tag and id so it can address this exact notification
            // afterwards.
            val replyIntent = Intent(context, TonightReplyReceiver::class.java).apply {
                putExtra("notif_tag", notificationTag)
                putExtra("notif_id", notificationId)
            }
            // A PendingIntent with a RemoteInput has to be mutable so the system can add the typed
            // reply. From API 31 FLAG_MUTABLE must say so; older levels are mutable without a
            // flag.
            val replyFlags = (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0) or
                PendingIntent.FLAG_UPDATE_CURRENT
            // Request code id + 1 keeps this PendingIntent apart from the content intent and from
            // other notifications' replies.
            val replyPending = PendingIntent.getBroadcast(
                context, notificationId + 1, replyIntent, replyFlags)
            val answerAction = androidx.core.app.NotificationCompat.Action.Builder(
                null as IconCompat?,
                app.paint.Localizer.translateWithDecorations("Answer", lang),
                replyPending
            )
            answerAction.addRemoteInput(remoteInput)
            // mActions is the builder's own action list, so adding to it works like addAction;
            // buttons appear in the order they are added.
            existingActions.add(answerAction.build())
        }

        // Web takeover inline code handoff
        val activeTakeoverId = fieldStr("takeover_id")
        // Only a takeover whose handoff is "code" and that names its takeover id gets the inline
        // code field; other takeovers get no action here.
        if (kind == "web.takeover" && fieldStr("handoff") == "code" && activeTakeoverId != null) {
            val remoteInput = androidx.core.app.RemoteInput.Builder("mono_takeover_code")
                .setLabel(app.paint.Localizer.translateWithDecorations("Enter code…", lang))
                .build()
            val codeIntent = Intent(context, TakeoverCodeReceiver::class.java).apply {
                putExtra("takeover_id", activeTakeoverId)
                putExtra("notif_tag", notificationTag)
                putExtra("notif_id", notificationId)
            }
            val flags = (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0) or
                PendingIntent.FLAG_UPDATE_CURRENT
            // Request code id + 2, mutable from API 31 for the same RemoteInput reason as the
            // tonight reply.
            val codePending = PendingIntent.getBroadcast(context, notificationId + 2, codeIntent, flags)

            val codeAction = androidx.core.app.NotificationCompat.Action.Builder(
                null as IconCompat?,
                app.paint.Localizer.translateWithDecorations("Send code", lang),
                codePending
            )
            codeAction.addRemoteInput(remoteInput)
            existingActions.add(codeAction.build())
        }

        // Caller claims: inline [It's me] / [Not me] answers.
        val claimIdFinal = fieldStr("claim_id")
        // Two buttons carry the answers "me" and "not_me" to ClaimAnswerReceiver. Both target the
        // same receiver and differ only in extras, so each needs its own request code, id + 10 and
        // id + 11, to stay a separate PendingIntent.
        if ((kind == "caller.claim" || kind == "caller_claim") && claimIdFinal != null) {
            val answers = listOf("me" to "It's me", "not_me" to "Not me")
            for ((ix, answer) in answers.withIndex()) {
                val answerIntent = Intent(context, ClaimAnswerReceiver::class.java).apply {
                    putExtra("claim_id", claimIdFinal)
                    putExtra("claim_answer", answer.first)
                    putExtra("notif_tag", notificationTag)
                    putExtra("notif_id", notificationId)
                }
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                val answerPending = PendingIntent.getBroadcast(
                    context, notificationId + 10 + ix, answerIntent, flags)
                builder.addAction(
                    R.drawable.ic_mono_notification,
                    app.paint.Localizer.translateWithDecorations(answer.second, lang),
                    answerPending)
            }
        }

        // Local folder permission prompts (not for system-scope asks): the
        // offered grants depend on the folder category.
        val askScopeKind = fieldStr("ask_kind") ?: fieldStr("scope_kind")
        val folderAction = resolved?.folderCategory
        // Folder buttons need a local ask with an ask id, a scope other than "system" and a folder
        // category from the resolved content; ask_kind wins over scope_kind. Without a category no
        // buttons are added and the notification posts with its text only.
        if (kind == "local.ask" && askId != null && askScopeKind != "system" && folderAction != null) {
            // The category picks the grants offered. BIG offers once or deny, CHANGE adds
            // read-and-change, and any other category adds read only. The decision ids go to
            // LocalFolderActionReceiver with request codes from id + 20 upward.
            val actions: List<Pair<String, String>> = when (folderAction) {
                "MONO_LOCAL_FOLDER_BIG" -> listOf(
                    "once" to "Only this time",
                    "deny" to "Don't",
                )
                "MONO_LOCAL_FOLDER_CHANGE" -> listOf(
                    "once" to "Only this time",
                    "change" to "Can read and change",
                    "deny" to "Don't",
                )
                else -> listOf(
                    "once" to "Only this time",
                    "read" to "Can read",
                    "deny" to "Don't",
                )
            }
            for ((ix, a) in actions.withIndex()) {
                val decideIntent = Intent(context, LocalFolderActionReceiver::class.java).apply {
                    putExtra("ask_id", askId)
                    putExtra("decision", a.first)
                    putExtra("notif_tag", notificationTag)
                    putExtra("notif_id", notificationId)
                }
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                val pending = PendingIntent.getBroadcast(
                    context, notificationId + 20 + ix, decideIntent, flags)
                builder.addAction(
                    R.drawable.ic_mono_notification,
                    app.paint.Localizer.translateWithDecorations(a.second, lang), pending)
            }
        }

        // Inbound messages carrying a `triage` payload get a Send it action.
        val originalId = fieldStr("original_id")
        // Any present triage value counts, a JSON null included, since only the map lookup is
        // tested for null; the button uses request code id + 30.
        if (kind == "inbound" && fields["triage"] != null && originalId != null) {
            val sendIntent = Intent(context, InboundReplyReceiver::class.java).apply {
                putExtra("original_id", originalId)
                putExtra("notif_tag", notificationTag)
                putExtra("notif_id", notificationId)
            }
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val sendPending = PendingIntent.getBroadcast(
                context, notificationId + 30, sendIntent, flags)
            builder.addAction(
                R.drawable.ic_mono_notification,
                app.paint.Localizer.translateWithDecorations("Send it", lang), sendPending)
        }

        // Shop cards: priority, tier and lock-screen actions.
        if ((kind == "shop_card" || kind == "shop.card") && shopCardId != null) {
            // A card without card_kind is read as "", which the table below treats as an unknown
            // kind in slot B.
            val cardKind = fieldStr("card_kind") ?: ""
            val shopIdField = fieldStr("shop_id")
            // Only the text "true", in any case, suppresses; a missing field, a JSON null or any
            // other value leaves the card unsuppressed.
            val watchSuppressField =
                (fields["watch_suppress"] as? JsonPrimitive)
                    ?.contentOrNull?.equals("true", ignoreCase = true)
            // The live card is used only when all three fields line up as written: name equals the
            // card id, shopRef equals shop_id, and id equals card_kind.
            val liveCard = resolved?.shopCard?.takeIf {
                it.name == shopCardId && it.shopRef == shopIdField && it.id == cardKind
            }

            // Suppressed → no actions; tier A with a matching live card →
            // the classifier decides; otherwise by card kind.
            val watchSuppress = watchSuppressField == true
            val watchTier = fieldStr("watch_tier")
            // Worked cases: an outbound_ask whose category is in SENSITIVE_TOPICS gets A only at
            // tier A, and B otherwise. flash_offer and price_alert get A at tier A.
            // price_baseline, vault_request and outbound_block get no actions. A tier-A card with
            // a matching live card skips the table and is classified from the card.
            val slot = when {
                watchSuppress -> app.shop.Slot.None
                watchTier == "A" && liveCard != null ->
                    app.shop.PromptRules.classify(liveCard)
                else -> when (cardKind) {
                    "shop_confirm" -> app.shop.Slot.B
                    "price_baseline", "vault_request", "outbound_block" -> app.shop.Slot.None
                    "outbound_ask" ->
                        if (fieldStr("category") in app.shop.PromptRules.SENSITIVE_TOPICS && watchTier == "A")
                            app.shop.Slot.A
                        else app.shop.Slot.B
                    "review_hold" -> app.shop.Slot.B
                    "flash_offer", "price_alert" ->
                        if (watchTier == "A") app.shop.Slot.A else app.shop.Slot.B
                    else -> app.shop.Slot.B
                }
            }

            // High priority for shop_confirm, default otherwise.
            builder.setPriority(if (cardKind == "shop_confirm") 1 else 0)

            when (slot) {
                app.shop.Slot.None -> {
                    // Slot None adds no buttons and keeps the notification on this device, so it
                    // is not bridged to connected devices such as a watch.
                    builder.setLocalOnly(true)
                }
                app.shop.Slot.A -> {
                    // Options narrowed to what the live card offers.
                    val candidates: List<Pair<String, String>> = when (cardKind) {
                        "shop_confirm" -> listOf(
                            "available" to (app.paint.Localizer.translateIfPresent("desk.available", emptyArray(), lang)
                                ?: "Available"),
                            "full" to (app.paint.Localizer.translateIfPresent("desk.full", emptyArray(), lang)
                                ?: "Full"),
                        )
                        "outbound_ask" -> listOf(
                            "once" to (app.paint.Localizer.translateIfPresent("gate.once", emptyArray(), lang)
                                ?: "Just this once"),
                            "deny" to (app.paint.Localizer.translateIfPresent("gate.no", emptyArray(), lang)
                                ?: "Don't send"),
                        )
                        else -> emptyList()
                    }
                    // Only options the live card offers are kept. With no live card, as for an A
                    // slot reached through the card-kind table, or for any kind other than
                    // shop_confirm and outbound_ask, no buttons are added.
                    val options = candidates.filter { (id, _) ->
                        liveCard != null && id in app.shop.PromptRules.optionsFor(liveCard)
                    }
                    for ((ix, opt) in options.withIndex()) {
                        // Each (shop, card, action) gets its own data URI.
                        val actionIntent = Intent(context, ShopCardActionReceiver::class.java).apply {
                            // Extras do not make PendingIntents distinct, but data does; the URI
                            // built from shop, card and action keeps each button separate even
                            // when request codes of two notifications coincide.
                            data = Uri.Builder()
                                .scheme("mono").authority("notification-action")
                                .appendPath(shopIdField ?: "").appendPath(shopCardId)
                                .appendPath(opt.first).build()
                            putExtra("shop_id", shopIdField)
                            putExtra("card_id", shopCardId)
                            putExtra("card_kind", cardKind)
                            putExtra("action", opt.first)
                            putExtra("notif_tag", notificationTag)
                            putExtra("notif_id", notificationId)
                        }
                        // Request codes start at id + 40, one per option in order.
                        val actionPending = PendingIntent.getBroadcast(
                            context, notificationId + 40 + ix, actionIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        builder.addAction(
                            R.drawable.ic_mono_notification, opt.second, actionPending)
                    }
                }
                else -> {}
            }
        }

        // The notification is posted under the same tag and id pair used for cancelling, so a
        // later push with the same tag replaces it in place. Slot B cards and all other kinds
        // reach this point with whatever actions were added above.
        try {
            val notificationHelper = androidx.core.app.NotificationManagerCompat.from(context)
            notificationHelper.notify(notificationTag, notificationId, builder.build())
        } catch (e: Throwable) {
            // Posting failures are ignored.
        }
    }

    // endregion

    // endregion

    /** A full-width 0.5dp rule in the paper's divider colour. */
    @JvmStatic
    @Composable
    fun HairlineDivider(modifier: Modifier = Modifier) {
        val colors = LocalBookPaperScheme.current
        Box(modifier.fillMaxWidth().height(0.5.dp).background(colors.color(PaperType.Rule2)))
    }

    // region shop: the referral card

    // Referral screen of a shop: QR card, save/share actions and referral stats.
    @JvmStatic
    @Composable
    fun ReferralCard(code: String, width: Float, height: Float, sync: SyncManager, onClick: () -> Unit) {
        val palette = LocalBookPaperScheme.current
        // Collecting the language makes the whole card re-translate when the app language changes.
        val lang = Localizer.systemLocaleFlow.collectAsState().value
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // The shop for [code] is null until it loads; the name, slug and counts then fall back to
        // fixed defaults and zeros.
        val shop = sync.shop.shops.collectAsState().value[code]
        val flags = sync.accountFacts.collectAsState().value.shopFlags
        val packsState by sync.shop.packs.collectAsState()
        // The account-level note wins when it is enabled; otherwise the shop packs' note is used.
        val cardFlags = if (flags.referralRewardLine) flags else packsState.flags
        val toastState = remember { mutableStateOf<String?>(null) }
        // Keyed on code, so the referral is refreshed once per shop code, passing the shop as
        // known at that moment, possibly null.
        LaunchedEffect(code) { sync.refreshReferral(shop, code) }
        // Keyed on the toast text, so each new message cancels the running wait and gets its own
        // two seconds from dismissToast; a null value returns at once.
        LaunchedEffect(toastState.value) { dismissToast(toastState) }
        val name = shop?.profile?.displayName ?: "Shopkeep"
        // A blank referral code and a missing shop both fall back to the same fixed slug.
        val slug = shop?.referral?.code?.ifBlank { "shopkeep" } ?: "shopkeep"
        // The full address goes into the QR code and the share text; the shorter form without a
        // scheme is what the card prints for typing.
        val url = "https://cards.example/pro/$slug"
        val shortUrl = "cards.example/pro/$slug"
        // The QR matrix is recomputed only when the address changes, since referralQr runs the
        // whole encoder and scores all eight masks.
        val qr = remember(url) { referralQr(url) }
        val cardText = Localizer.translateIfPresent("shop.ref.card", arrayOf(name), lang) ?: "$name recommends Shopkeep"
        val texts = cardFlags.referralRewardCopy
        // The reward line is shown only when its flag is on and copy exists. Copy is looked up in
        // this order: the current language, Simplified for Traditional Chinese, English, then any
        // text at all. Otherwise it is null and the line is skipped.
        val shopName = if (cardFlags.referralRewardLine && texts.isNotEmpty()) {
            texts[lang.code]
                ?: (if (lang == AppLanguage.ZhHant) texts[AppLanguage.ZhHans.code] else null)
                ?: texts[AppLanguage.En.code]
                ?: texts.values.firstOrNull()
        } else {
            null
        }
        val recommended = shop?.referral?.recommended ?: 0
        val opened = shop?.referral?.opened ?: 0

        Box(Modifier.fillMaxSize().background(palette.color(PaperType.Paper))) {
            // [width] is added to the top padding and [height] to the bottom padding, keeping the
            // content clear of the header row drawn over the column and of the bottom toast.
            Column(
                Modifier.fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 22.dp)
                    .padding(top = (width + 62).dp, bottom = (height + 44).dp)
            ) {
                val tocRow = Localizer.translateIfPresent("shop.toc.row", lang = lang) ?: "Your shop"
                val refRow = Localizer.translateIfPresent("shop.ref.row", lang = lang) ?: "Recommend to a neighbor"
                AgentLinkSheet.drawTextLabel("$tocRow \u00b7 $refRow", TextStyle.Overline, color = PaperType.Faint)
                AgentLinkSheet.drawTextLabel(
                    Localizer.translateIfPresent("shop.ref.title", lang = lang) ?: "The place next door deserves a keeper too.",
                    TextStyle.title,
                    Modifier.padding(top = 6.dp),
                    color = PaperType.Ink,
                )
                // The card face sits on a surface-coloured rounded panel with 20dp of inner
                // padding.
                Box(Modifier.fillMaxWidth().padding(top = 18.dp).clip(RoundedCornerShape(20.dp)).background(palette.color(PaperType.Surface)).padding(20.dp)) {
                    ReferralCardFace(qr, cardText, shortUrl)
                }
                // A blank or missing reward line draws nothing.
                if (!shopName.isNullOrBlank()) {
                    AgentLinkSheet.drawTextLabel(
                        shopName,
                        TextStyle.body,
                        Modifier.fillMaxWidth().padding(top = 12.dp),
                        color = PaperType.Ink2,
                        maxLines = 3,
                    )
                }
                // Save writes a picture to the gallery and reports through the toast; Share opens
                // the system chooser with a cached copy. Both run on the composition's coroutine
                // scope.
                Row(Modifier.fillMaxWidth().padding(top = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Box(
                        Modifier.weight(1f)
                            .height(42.dp)
                            .clip(CircleShape)
                            .border(0.5.dp, palette.color(PaperType.Rule), CircleShape)
                            .clickable(onClick = {
                                saveReferralImage(scope, context, qr, cardText, shortUrl, lang, toastState)
                            }),
                        contentAlignment = Alignment.Center,
                    ) {
                        AgentLinkSheet.drawTextLabel(
                            Localizer.translateIfPresent("shop.ref.save", lang = lang) ?: "Save as image",
                            TextStyle.label.weight(500),
                            color = PaperType.Ink,
                        )
                    }
                    Box(
                        Modifier.weight(1f)
                            .height(42.dp)
                            .clip(CircleShape)
                            .background(palette.color(PaperType.Ink))
                            .clickable(onClick = {
                                shareReferralCard(scope, context, qr, cardText, shortUrl, url)
                            }),
                        contentAlignment = Alignment.Center,
                    ) {
                        AgentLinkSheet.drawTextLabel(Localizer.translate("Share", emptyArray(), lang), TextStyle.label.weight(500), color = PaperType.Paper)
                    }
                }
                Spacer(Modifier.height(14.dp))
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(palette.color(PaperType.Rule)))
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The translated stats take both counts as arguments; the untranslated
                    // fallback writes them in directly.
                    AgentLinkSheet.drawTextLabel(
                        Localizer.translateIfPresent("shop.ref.stats", arrayOf(recommended, opened), lang)
                            ?: "$recommended recommended \u00b7 $opened opened",
                        TextStyle.tabular(TextStyle.label),
                        color = PaperType.Ink2,
                    )
                    AttachmentPicker.drawIndicator(ButtonVariant.ChevronRight, size = 14f, paper = PaperType.Faint)
                }
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(palette.color(PaperType.Rule)))
            }
                        // Drawn after the scrolling column in the same Box, so the header with its
                        // back button stays on top while the content scrolls under it.
                        tripleSlotRow(width.dp, Modifier.background(palette.color(PaperType.Paper)), leftSlot = { AttachmentPicker.circleButton(ButtonVariant.BackChevron, Localizer.translate("Back", emptyArray(), lang), onClick) })
            val toast = toastState.value
            // A non-null toast shows as a pill above the bottom inset until dismissToast clears
            // it.
            if (toast != null) {
                Box(
                    Modifier.align(Alignment.BottomCenter)
                        .padding(bottom = (height + 36).dp)
                        .clip(CircleShape)
                        .background(palette.color(PaperType.Ink))
                        .padding(horizontal = 16.dp, vertical = 9.dp)
                ) {
                    AgentLinkSheet.drawTextLabel(toast, TextStyle.body, color = PaperType.Paper)
                }
            }
        }
    }

    /** The QR code (byte mode, error level M, versions 1–6) of [url], as the referral card draws it. */
    @JvmStatic
    fun referralQr(url: String): InkQrMatrix {
        // bytes is the UTF-8 form of the address. A byte-mode segment needs 12 header bits plus 8
        // per byte, so a 30-byte address needs 252 bits and picks the first version with at least
        // 32 data codewords. When no version fits, the largest one is used.
        var bytes = url.toByteArray(Charsets.UTF_8)
        // Smallest version whose data capacity fits a byte-mode segment; the largest one otherwise.
        val version = InkQrMatrix.versionSpecs.firstOrNull { bytes.size * 8 + 12 <= it.dataCodewords * 8 }
            ?: InkQrMatrix.versionSpecs.last()
        val ecLength = version.ecCodewordsPerBlock
        val blockCount = version.numBlocks
        // When even that version is too small, the data is cut to dataCodewords - 2 bytes, so the
        // segment uses dataCodewords * 8 - 4 bits and leaves room for the terminator; the code
        // then holds a prefix of the address.
        if (bytes.size * 8 + 12 > version.dataCodewords * 8) {
            bytes = bytes.copyOf((version.dataCodewords - 2).coerceAtLeast(0))
        }

        // Byte-mode segment: mode indicator, 8-bit length, data, terminator and pad bytes.
        val bits = ArrayList<Int>(version.dataCodewords * 8)
        // Mode indicator 4 in four bits selects byte mode, and the byte count follows in eight
        // bits, so a count above 255 cannot be expressed.
        QrCodeUtil.appendBits(bits, 4, 4)
        QrCodeUtil.appendBits(bits, bytes.size, 8)
        for (b in bytes) {
            QrCodeUtil.appendBits(bits, b.toInt() and 0xff, 8)
        }
        val capacity = version.dataCodewords * 8
        // The terminator is up to four zero bits, fewer when less room is left; zero bits then
        // fill out to a whole byte.
        repeat(min(4, capacity - bits.size)) { bits.add(0) }
        while (bits.size % 8 != 0) {
            bits.add(0)
        }
        val padBytes = intArrayOf(236, 17)
        var padIndex = 0
        // The rest of the capacity is filled with the pad bytes 236 and 17 in turn, as the QR
        // format prescribes.
        while (bits.size < capacity) {
            QrCodeUtil.appendBits(bits, padBytes[padIndex % 2], 8)
            padIndex++
        }
        val dataLength = version.dataCodewords
        val codewords = IntArray(dataLength)
        // Bits are packed into codewords most significant first, so the first byte holds the mode
        // bits 0100 followed by the top four bits of the count.
        for (i in 0 until dataLength) {
            var value = 0
            for (j in 0 until 8) {
                value = value shl 1 or bits[i * 8 + j]
            }
            codewords[i] = value
        }

        // Reed-Solomon error correction per block.
        val blockLength = version.dataCodewords / blockCount
        // Data is split into blockCount equal blocks of blockLength codewords, which takes the
        // version's data codewords as divisible by its block count.
        val dataBlocks = Array(blockCount) { b -> codewords.copyOfRange(b * blockLength, (b + 1) * blockLength) }
        // Each block's generator is built from scratch: it starts as 1 in the last slot, and each
        // of ecLength rounds folds the current root into every coefficient, then advances the root
        // through computeBchCode(root, 2).
        val ecBlocks = Array(blockCount) { b ->
            val generator = IntArray(ecLength)
            generator[ecLength - 1] = 1
            var root = 1
            for (i in 0 until ecLength) {
                for (j in 0 until ecLength) {
                    generator[j] = QrCodeUtil.computeBchCode(generator[j], root)
                    if (j + 1 < ecLength) {
                        generator[j] = generator[j] xor generator[j + 1]
                    }
                }
                root = QrCodeUtil.computeBchCode(root, 2)
            }
            val remainder = IntArray(ecLength)
            // Polynomial division by the generator: each data codeword is xored with the leading
            // remainder term, the remainder shifts one place, and the generator scaled by that
            // factor is xored in. After the last codeword, the remainder is the block's ecLength
            // error-correction codewords.
            for (value in dataBlocks[b]) {
                val factor = value xor remainder[0]
                System.arraycopy(remainder, 1, remainder, 0, ecLength - 1)
                remainder[ecLength - 1] = 0
                for (j in 0 until ecLength) {
                    remainder[j] = QrCodeUtil.computeBchCode(generator[j], factor) xor remainder[j]
                }
            }
            remainder
        }
        val interleaved = IntArray(version.totalCodewords)
        var pos = 0
        // Codewords are interleaved column-wise: the first data codeword of every block, then the
        // second, and so on, with the error-correction codewords following in the same pattern.
        // With two blocks the order starts D1[0], D2[0], D1[1], D2[1].
        for (i in 0 until blockLength) {
            for (b in 0 until blockCount) {
                interleaved[pos++] = dataBlocks[b][i]
            }
        }
        for (i in 0 until ecLength) {
            for (b in 0 until blockCount) {
                interleaved[pos++] = ecBlocks[b][i]
            }
        }

        // Function patterns: timing, finders, alignment patterns and reserved format areas.
        val span = version.version * 4
        // The symbol is 4 * version + 17 modules a side, 21 for version 1 and 41 for version 6;
        // isFunction marks the modules that data placement and masking must leave alone.
        val size = span + 17
        val modules = BooleanArray(size * size)
        val isFunction = BooleanArray(size * size)
        for (i in 0 until size) {
            // Timing patterns along row 6 and column 6 are dark at even indexes; they are set
            // first, so the finders drawn next overwrite the cells they share.
            QrCodeUtil.setModule(size, modules, isFunction, 6, i, i % 2 == 0)
            QrCodeUtil.setModule(size, modules, isFunction, i, 6, i % 2 == 0)
        }
        // Finder patterns are centred 3 modules in from the top-left, top-right and bottom-left
        // corners; span + 13 equals size - 4.
        QrCodeUtil.visitAlignmentModules(size, 3, 3) { x, y, dark -> QrCodeUtil.setModule(size, modules, isFunction, x, y, dark) }
        QrCodeUtil.visitAlignmentModules(size, span + 13, 3) { x, y, dark -> QrCodeUtil.setModule(size, modules, isFunction, x, y, dark) }
        QrCodeUtil.visitAlignmentModules(size, 3, span + 13) { x, y, dark -> QrCodeUtil.setModule(size, modules, isFunction, x, y, dark) }
        val alignments = version.alignCenters
        for (y in alignments) {
            for (x in alignments) {
                // Alignment centres that would fall on a finder, at the three corners that hold
                // one, are skipped.
                if (x == 6 && y == 6) continue
                if (x == 6 && y == alignments.last()) continue
                if (x == alignments.last() && y == 6) continue
                for (dy in -2 until 3) {
                    for (dx in -2 until 3) {
                        // Each is a 5 by 5 pattern: modules at Chebyshev distance 0 or 2 from the
                        // centre are dark and those at distance 1 are light, giving a dark centre
                        // inside a light ring inside a dark ring.
                        QrCodeUtil.setModule(size, modules, isFunction, x + dx, y + dy, max(abs(dx), abs(dy)) != 1)
                    }
                }
            }
        }
        // The format areas beside the top-left finder are reserved as light modules, skipping
        // index 6 where the timing pattern runs.
        for (i in 0 until 9) {
            if (i != 6) {
                QrCodeUtil.setModule(size, modules, isFunction, 8, i, false)
                QrCodeUtil.setModule(size, modules, isFunction, i, 8, false)
            }
        }
        // Eight modules in row 8 at the right edge and eight in column 8 at the bottom are
        // reserved for the second copy of the format bits.
        for (i in 0 until 8) {
            val p = span + 16 - i
            QrCodeUtil.setModule(size, modules, isFunction, p, 8, false)
            QrCodeUtil.setModule(size, modules, isFunction, 8, p, false)
        }
        // The module at column 8, row size - 8 is dark in every symbol.
        QrCodeUtil.setModule(size, modules, isFunction, 8, span + 9, true)

        // Zig-zag placement of the codeword bits, two columns at a time from the right.
        val bitCount = version.totalCodewords * 8
        val lastIndex = span + 16
        var upward = true
        var bitIndex = 0
        // Placement walks column pairs from the right edge, alternating between upward and
        // downward. Column 6 holds the timing pattern, so when the pair reaches it, the pair
        // shifts to columns 5 and 4.
        var right = lastIndex
        while (right >= 1) {
            if (right == 6) {
                right = 5
            }
            for (vert in 0 until size) {
                val y = if (upward) lastIndex - vert else vert
                for (j in 0 until 2) {
                    val index = y * size + (right - j)
                    if (!isFunction[index]) {
                        // Bits are read most significant first from interleaved; modules left
                        // after the last bit stay light.
                        modules[index] = bitIndex < bitCount && (interleaved[bitIndex ushr 3] ushr (7 - (bitIndex and 7)) and 1) != 0
                        bitIndex++
                    }
                }
            }
            upward = !upward
            right -= 2
        }

        // Try all eight masks and keep the one with the lowest penalty.
        var minPenalty = Int.MAX_VALUE
        var best = modules
        var bestMask = 0
        for (mask in 0 until 8) {
            // Each mask is tried on a fresh copy, flipping only non-function modules where the
            // mask's condition holds.
            val candidate = modules.copyOf()
            for (y in 0 until size) {
                for (x in 0 until size) {
                    val index = y * size + x
                    if (isFunction[index]) continue
                    val invert = when (mask) {
                        0 -> (x + y) % 2 == 0
                        1 -> y % 2 == 0
                        2 -> x % 3 == 0
                        3 -> (x + y) % 3 == 0
                        4 -> (y / 2 + x / 3) % 2 == 0
                        5 -> x * y % 3 + x * y % 2 == 0
                        6 -> (x * y % 3 + x * y % 2) % 2 == 0
                        else -> (x * y % 3 + (x + y) % 2) % 2 == 0
                    }
                    if (invert) {
                        candidate[index] = !candidate[index]
                    }
                }
            }
            // Format bits are drawn before scoring, so they count toward the penalty like any
            // other module.
            QrCodeUtil.drawFormatBits(candidate, size, mask)
            var penalty = 0
            // The penalty checks rows here and columns below: a run of five equal modules adds 3,
            // and each further module in the run adds 1, so a run of 7 scores 5.
            for (y in 0 until size) {
                val row = y * size
                var color = candidate[row]
                var run = 1
                for (x in 1 until size) {
                    val current = candidate[row + x]
                    if (current == color) {
                        run++
                        if (run == 5) {
                            penalty += 3
                        } else if (run > 5) {
                            penalty++
                        }
                    } else {
                        color = current
                        run = 1
                    }
                }
            }
            for (x in 0 until size) {
                var color = candidate[x]
                var run = 1
                for (y in 1 until size) {
                    val current = candidate[y * size + x]
                    if (current == color) {
                        run++
                        if (run == 5) {
                            penalty += 3
                        } else if (run > 5) {
                            penalty++
                        }
                    } else {
                        color = current
                        run = 1
                    }
                }
            }
            // Each 2 by 2 block of one colour adds 3; both bounds stop one short of the edge so
            // the right and lower neighbours exist.
            for (y in 0 until lastIndex) {
                for (x in 0 until lastIndex) {
                    val index = y * size + x
                    val color = candidate[index]
                    if (color == candidate[index + 1]) {
                        val below = (y + 1) * size + x
                        if (color == candidate[below] && color == candidate[below + 1]) {
                            penalty += 3
                        }
                    }
                }
            }
            // The strict comparison keeps the lowest-numbered mask among equal penalties.
            if (penalty < minPenalty) {
                minPenalty = penalty
                best = candidate
                bestMask = mask
            }
        }
        // The format bits for the chosen mask are drawn once more on the winning copy before it is
        // returned.
        QrCodeUtil.drawFormatBits(best, size, bestMask)
        return InkQrMatrix(size, best)
    }

    /** The referral card's face: [qr] in ink on the card, [cardText] under it and the [shortUrl] to type. */
    @JvmStatic
    @Composable
    fun ReferralCardFace(qr: InkQrMatrix, cardText: String, shortUrl: String) {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // QrImage from the agent package draws the matrix at 180dp; the semantics give screen
            // readers the short address in place of the image.
            app.agent.ComposeHelpers.QrImage(qr, Modifier.size(180.dp).semantics { contentDescription = shortUrl })
            AgentLinkSheet.drawTextLabel(cardText, TextStyle.body, color = PaperType.Ink, verbatim = true)
            AgentLinkSheet.drawTextLabel(shortUrl, TextStyle.mono, color = PaperType.Faint, verbatim = true)
        }
    }

    /** Saves the card as a picture in the gallery (Pictures/Mono) and says in [toast] whether it went. */
    @JvmStatic
    fun saveReferralImage(
        scope: CoroutineScope, context: Context, qr: InkQrMatrix, cardText: String, shortUrl: String, lang: AppLanguage,
        toast: MutableState<String?>,
    ) {
        // The ReferralImageSaver is run as a suspend block on Dispatchers.IO. Only a result equal
        // to true counts as saved, so false, null or any other value reports failure. withContext
        // returns to the launching scope's context before the toast is set.
        scope.launch {
            @Suppress("UNCHECKED_CAST")
            val save = ReferralImageSaver(qr, cardText, shortUrl, context, null) as suspend CoroutineScope.() -> Any?
            toast.value = if (withContext(Dispatchers.IO, save) == true) {
                Localizer.translateIfPresent("shop.ref.saved", lang = lang) ?: "Saved to your photos"
            } else {
                Localizer.translateIfPresent("shop.ref.saveFailed", lang = lang) ?: "The picture wasn't saved"
            }
        }
    }

    /** Shares the card's picture with its text and [url] through the system's chooser. */
    @JvmStatic
    fun shareReferralCard(scope: CoroutineScope, context: Context, qr: InkQrMatrix, cardText: String, shortUrl: String, url: String) {
        // Launches on [scope], so the share is cancelled if the composition that owns the scope
        // leaves before it finishes.
        scope.launch { shareQrImage(context, qr, cardText, shortUrl, url) }
    }

    /** Clears a shown toast after two seconds. */
    @JvmStatic
    suspend fun dismissToast(toast: MutableState<String?>) {
        // A null toast returns at once; otherwise the toast is cleared after two seconds. If the
        // toast changes first, the LaunchedEffect keyed on it cancels this wait, so a newer
        // message is never cut short.
        if (toast.value == null) return
        delay(2_000)
        toast.value = null
    }

    @JvmStatic
    suspend fun shareQrImage(
        context: Context,
        matrix: InkQrMatrix,
        title: String,
        label: String,
        value: String
    ) {
        // The picture is rendered and written off the main thread; null means it could not be
        // written.
        val imageFile = withContext(Dispatchers.IO) {
            saveReferralQrImage(context, matrix, title, label)
        }
        val intent = Intent(Intent.ACTION_SEND).apply {
            if (imageFile != null) {
                // The authority has to match the FileProvider declared for this package; the
                // content URI lets the receiving app read a file from this app's cache.
                val uri = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.fileprovider",
                    imageFile
                )
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Read access goes only to the app that receives this intent.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                // Without a picture the share still goes out as plain text.
                type = "text/plain"
            }
            // The text is always the card line and the full address, on two lines.
            putExtra(Intent.EXTRA_TEXT, "$title\n$value")
        }
        // runCatching drops any exception thrown while starting the chooser.
        runCatching {
            context.startActivity(Intent.createChooser(intent, title))
        }
    }

    @JvmStatic
    fun renderQrBitmap(
        matrix: InkQrMatrix,
        title: String,
        label: String
    ): Bitmap {
        // A fixed 1080 by 1350 pixel canvas is filled with the page colour. The white card is
        // inset 108 px at the sides and 150 px at top and bottom, with 48 px corners, and is then
        // outlined.
        val width = 1080
        val height = 1350
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = AndroidCanvas(bitmap)
        canvas.drawColor(0xFFF6F4EF.toInt())

        val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
        }
        val cardBounds = RectF(108f, 150f, width - 108f, height - 150f)
        canvas.drawRoundRect(cardBounds, 48f, 48f, cardPaint)

        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0x18171614
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }
        canvas.drawRoundRect(cardBounds, 48f, 48f, strokePaint)

        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF171614.toInt()
            textSize = 72f
            typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC)
            textAlign = Paint.Align.CENTER
        }
        // A fixed wordmark is drawn centred at baseline 290 in serif italic.
        canvas.drawText("mono", width / 2f, 290f, titlePaint)

        val qrPaint = Paint().apply {
            color = 0xFF171614.toInt()
        }
        val qrSize = 520f
        // Each module is qrSize / matrix.size pixels, 20.8 for a 25-module code; the 520 px square
        // is centred horizontally and starts at y 370.
        val moduleSize = qrSize / matrix.size
        val left = (width - qrSize) / 2f
        val top = 370f
        for (y in 0 until matrix.size) {
            for (x in 0 until matrix.size) {
                if (matrix.modules[y * matrix.size + x]) {
                    // Each dark module is widened by half a pixel to the right and down, so
                    // neighbours overlap and fractional edges leave no light seams.
                    canvas.drawRect(
                        left + (x * moduleSize),
                        top + (y * moduleSize),
                        left + ((x + 1) * moduleSize) + 0.5f,
                        top + ((y + 1) * moduleSize) + 0.5f,
                        qrPaint
                    )
                }
            }
        }

        val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF171614.toInt()
            textSize = 44f
            typeface = Typeface.SERIF
            textAlign = Paint.Align.CENTER
        }
        // The card line and the short address are centred at baselines 1000 and 1066 and are never
        // wrapped.
        canvas.drawText(title, width / 2f, 1000f, labelPaint)

        val detailPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF6E6E73.toInt()
            textSize = 30f
            typeface = Typeface.MONOSPACE
            textAlign = Paint.Align.CENTER
        }
        canvas.drawText(label, width / 2f, 1066f, detailPaint)

        return bitmap
    }

    private suspend fun saveReferralQrImage(
        context: Context,
        matrix: InkQrMatrix,
        title: String,
        label: String
    ): File? = withContext(Dispatchers.IO) {
        // The same cache file is used every time, so each render overwrites the previous one;
        // mkdirs creates the previews folder when it is missing.
        val bitmap = renderQrBitmap(matrix, title, label)
        val directory = File(context.cacheDir, "previews").apply { mkdirs() }
        val file = File(directory, "invite-qr.png")
        // Any failure from the stream or from compress gives null; PNG ignores the quality value
        // of 100.
        runCatching {
            file.outputStream().use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            }
        }.fold(
            onSuccess = { file },
            onFailure = { null }
        ).also {
            // also runs on both outcomes, so the bitmap's pixels are released whether the write
            // succeeded or failed.
            bitmap.recycle()
        }
    }

    // endregion

    // region phone part: UI-kit members of the pending copy whose names now stand

    /**
     * A clickable pill showing [label] and [count], highlighted when [isCurrent].
     */
    @Composable
    fun LabeledCount(
        label: String,
        count: Int,
        isCurrent: Boolean,
        onClick: () -> Unit
    ) {
        val c = Springs.fastSpring.current
        // The pill inverts when current: ink background with paper text; otherwise a surface
        // background with secondary ink text.
        Row(
            modifier = Modifier.clip(CircleShape).background(
                    themeColor(
                        c,
                        if (isCurrent) PaperType.Ink else PaperType.Surface
                    ), RectangleShape
                ).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            AgentLinkSheet.drawTextLabel(
                label,
                TextStyle.label,
                color = if (isCurrent) PaperType.Paper else PaperType.Ink2
            )
            AgentLinkSheet.drawTextLabel(
                count.toString(),
                TextStyle.label,
                color = if (isCurrent) PaperType.Paper else PaperType.Ink2
            )
        }
    }

    /**
     * An optional [title] above a single-line field for [body]. A [secret] value is
     * masked and gets a Show/Hide toggle.
     */
    @Composable
    fun CollapsibleSection(
        title: String?,
        body: String,
        secret: Boolean,
        onValueChange: (String) -> Unit
    ) {
        val c = Springs.fastSpring.current
        // expanded starts false each time the field enters composition, so a secret is masked
        // until Show is tapped; it is read only when [secret] is true.
        val expanded = remember { mutableStateOf(false) }
        val fieldStyle = AgentLinkSheet.resolveTextStyle(TextStyle.body, PaperType.Ink).textStyle
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            if (!title.isNullOrEmpty()) {
                AgentLinkSheet.drawTextLabel(
                    title,
                    TextStyle.label,
                    color = PaperType.Ink2
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().height(44.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        themeColor(
                            c,
                            PaperType.Sheet
                        ), RectangleShape
                    ).border(
                        Borders.width,
                        c.swatch(PaperType.Rule2)
                            .color,
                        RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The field is controlled: it shows [body] and reports each edit through
                // onValueChange, so the caller must pass the new value back for typing to appear.
                BasicTextField(
                    value = body,
                    onValueChange = onValueChange,
                    modifier = Modifier.weight(1f),
                    textStyle = fieldStyle,
                    singleLine = true,
                    visualTransformation = if (secret && !expanded.value) PasswordVisualTransformation() else VisualTransformation.None,
                    cursorBrush = SolidColor(
                        c
                            .swatch(PaperType.Ink).color
                    )
                )
                // Show and Hide appear only for secret fields, and tapping flips expanded.
                if (secret) {
                    AgentLinkSheet.drawTextLabel(
                        if (expanded.value) "Hide" else "Show",
                        TextStyle.label,
                        modifier = Modifier.clickable { expanded.value = !expanded.value }
                            .padding(horizontal = 4.dp, vertical = 6.dp),
                        color = PaperType.Faint
                    )
                }
            }
        }
    }

    /**
     * Draws [matrix] in the palette's ink colour.
     */
    @Composable
    @JvmStatic
    fun InkStatusIcon(matrix: InkQrMatrix, modifier: Modifier) {
        // Takes the ink colour from the current palette and lets GlyphDrawer paint [matrix] on the
        // Canvas at whatever size the modifier gives.
        val color = DispatchHelpers.colorFor(LocalPalette.current, PaperType.Ink)
        Canvas(modifier) { GlyphDrawer.draw(this, matrix, color) }
    }

    @JvmStatic
    @Composable
    fun alertDialog(
        title: String, message: String, confirmLabel: String,
        cancelLabel: String = "Cancel", dismissable: Boolean = true, dismissOnClickOutside: Boolean = false, dismissOnBack: Boolean = false,
        onConfirm: () -> Unit, onDismiss: () -> Unit,
    ) {
        val colors = LocalAppColors.current
        val view = LocalView.current
        // dialogScale animates from 0 to 1 once, on first composition, with the default spring; it
        // drives both the scrim's opacity and the card's scale.
        val dialogScale = remember { Animatable(0f) }
        LaunchedEffect(Unit) { dialogScale.animateTo(1f) }
        val cornerRadius = 24.dp
        val cornerShape = RoundedCornerShape(cornerRadius)
        // The platform default width is turned off so the content fills the window and draws its
        // own scrim; onDismissRequest still comes from the Dialog itself.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
        ) {
            // Back presses are swallowed unless the caller allows dismissing that way.
            BackHandler(enabled = !dismissOnBack) {}
            // Text is white on dark and black on light; the message and the cancel label use it at
            // 70% alpha.
            val textColor = if (colors.isDark) Color.White else Color.Black
            // The scrim's click dismisses only when dismissOnClickOutside is true; otherwise taps
            // on it do nothing.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = dialogScale.value }
                    .background(Color.Black.copy(alpha = 0.4f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = dismissOnClickOutside,
                        onClick = onDismiss,
                    ),
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 32.dp)
                        .graphicsLayer {
                            // The card grows from 92% to full size as the animation runs; at 0.5
                            // the scale is 0.96.
                            scaleX = 0.92f + 0.08f * dialogScale.value
                            scaleY = 0.92f + 0.08f * dialogScale.value
                        }
                        .clip(cornerShape)
                        .background(colors.surface)
                        .border(0.5.dp, colors.outline, cornerShape)
                        // Keeps taps on the card from reaching the scrim behind it.
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                        .padding(24.dp),
                ) {
                    BasicText(title, style = ComposeTextStyle(color = textColor, fontSize = 18.sp, fontWeight = FontWeight.SemiBold))
                    Spacer(Modifier.height(8.dp))
                    BasicText(message, style = ComposeTextStyle(color = textColor.copy(alpha = 0.7f), fontSize = 14.sp, lineHeight = 20.sp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                    ) {
                        // Without [dismissable] there is no cancel label, and the confirm label
                        // stands alone at the end.
                        if (dismissable) {
                            BasicText(
                                cancelLabel,
                                style = ComposeTextStyle(color = textColor.copy(alpha = 0.7f), fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                                modifier = Modifier.clickable(onClick = onDismiss).padding(8.dp),
                            )
                        }
                        // The CONFIRM haptic plays before onConfirm runs.
                        BasicText(
                            confirmLabel,
                            style = ComposeTextStyle(color = textColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
                            modifier = Modifier
                                .clickable { view.performHapticFeedback(HapticFeedbackConstants.CONFIRM); onConfirm() }
                                .padding(8.dp),
                        )
                    }
                }
            }
        }
    }

    @JvmStatic
    @Composable
    fun InkStatusIcon(
        icon: AppIcon,
        contentDescription: String?,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        size: Dp = 42.dp,
        iconSize: Dp = 18.dp,
        selected: Boolean = false,
    ) {
        // Delegates to InkIconButton, passing selected by name and the rest in order; the defaults
        // give a 42dp button with an 18dp icon.
        InkIconButton(icon, contentDescription, onClick, modifier, size, iconSize, selected = selected)
    }

    @JvmStatic
    @Composable
    fun PillRow(
        modifier: Modifier = Modifier,
        compact: Boolean,
        onClick: (() -> Unit)? = null,
        content: @Composable RowScope.() -> Unit,
    ) {
        val colors = LocalAppColors.current
        // Compact pills are 38dp tall with 14dp side padding, regular ones 42dp with 16dp.
        val pillHeight = if (compact) 38.dp else 42.dp
        val background = colors.surface
        val borderColor = colors.outline
        val highlight = colors.highlight
        // Only a pill with onClick gets the 0.96 press bounce. It comes before the shadow and clip
        // in the chain, so the whole pill, shadow included, scales.
        val clickModifier = if (onClick != null) Modifier.bounceClickable(scale = 0.96f, onClick = onClick) else Modifier
        // The shadow is not clipped, so it spreads outside the pill, and dark mode uses a stronger
        // shadow; drawBehind paints a 1dp highlight across the top edge beneath the content.
        Row(
            horizontalArrangement = Arrangement.spacedBy(7.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier.then(clickModifier)
                .height(pillHeight)
                .shadow(
                    elevation = if (!colors.isDark) 4.dp else 6.dp,
                    shape = CircleShape,
                    clip = false,
                    ambientColor = Color.Black.copy(alpha = if (colors.isDark) 0.35f else 0.08f),
                    spotColor = Color.Black.copy(alpha = if (colors.isDark) 0.38f else 0.1f),
                )
                .clip(CircleShape)
                .background(background)
                .border(0.5.dp, borderColor, CircleShape)
                .drawBehind { drawRect(highlight, size = Size(size.width, 1.dp.toPx())) }
                .padding(horizontal = if (compact) 14.dp else 16.dp),
            content = content,
        )
    }

    @Composable
    fun GlassPanel(
        modifier: Modifier,
        cornerRadius: Dp = 20.dp,
        onClick: (() -> Unit)? = null,
        content: @Composable () -> Unit,
    ) {
        val palette = LocalMonoPalette.current
        val shape = RoundedCornerShape(cornerRadius)
        val dark = palette.isDark
        val shadowTint = Color.Black
        Box(
            modifier = modifier
                .then(
                    if (onClick != null) {
                        // A clickable panel shrinks to 96.8% while pressed; the feedback wraps the
                        // shadow and clip, so they scale with it.
                        applyPressFeedbackDefaults(Modifier, scale = 0.968f, onClick = onClick)
                    } else {
                        Modifier
                    },
                )
                .shadow(
                    elevation = if (dark) 8.dp else 4.dp,
                    shape = shape,
                    clip = false,
                    ambientColor = shadowTint.copy(alpha = if (dark) 0.42f else 0.045f),
                    spotColor = shadowTint.copy(alpha = if (dark) 0.48f else 0.055f),
                )
                .clip(shape)
                .background(palette.surface)
                // Dark surfaces get a hairline outline.
                .then(if (dark) Modifier.border(0.5.dp, palette.outline, shape) else Modifier),
            contentAlignment = Alignment.Center,
            propagateMinConstraints = false,
        ) {
            content()
        }
    }

    @Composable
    fun UndoToast(
        message: String,
        actionLabel: String = "Undo",
        durationMillis: Long,
        key: Any? = message,
        emphasized: Boolean,
        onAction: () -> Unit,
        onDismiss: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        val palette = LocalMonoPalette.current
        val scope = rememberCoroutineScope()
        // progress and dragOffset are remembered per [key], so a new key, by default a new
        // message, refills the bar and resets any drag.
        val progress = remember(key) { Animatable(1f) }
        val dragOffset = remember(key) { mutableFloatStateOf(0f) }
        // Counts the bar down linearly over durationMillis and then calls onDismiss; a new key
        // restarts it. Tapping the action snaps progress to 0, which interrupts animateTo with a
        // cancellation, so after an undo onDismiss is not reached through this path.
        LaunchedEffect(true, key) {
            progress.animateTo(0f, tween(durationMillis.toInt(), easing = LinearEasing))
            onDismiss()
        }
        // visible is always true, so the enter animation plays when the toast first appears and
        // the exit animation does not run from here.
        AnimatedVisibility(
            visible = true,
            modifier = modifier,
            enter = slideInVertically(spring(dampingRatio = 0.94f, stiffness = 520f)) { it } + fadeIn(tween(180)),
            exit = slideOutVertically(spring(dampingRatio = 0.94f, stiffness = 520f)) { it } + fadeOut(tween(160)),
        ) {
            // The offset is read from the float state during layout, so dragging moves the panel
            // without recomposing it. A horizontal drag of any length or direction dismisses once
            // it ends.
            GlassPanel(
                modifier = Modifier
                    .offset { IntOffset(dragOffset.floatValue.roundToInt(), 0) }
                    .draggable(
                        state = rememberDraggableState { delta -> dragOffset.floatValue += delta },
                        orientation = Orientation.Horizontal,
                        onDragStopped = { onDismiss() },
                    ),
            ) {
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        BasicText(
                            text = message,
                            modifier = Modifier.weight(1f),
                            style = ComposeTextStyle(color = palette.text),
                        )
                        BasicText(
                            text = actionLabel,
                            modifier = Modifier.clickable {
                                scope.launch { progress.snapTo(0f) }
                                onAction()
                            },
                            style = ComposeTextStyle(
                                color = palette.text,
                                fontWeight = if (emphasized) FontWeight.SemiBold else FontWeight.Normal,
                            ),
                        )
                    }
                    // Remaining time until the toast dismisses itself.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(progress.value)
                            .height(2.dp)
                            .background(palette.outline),
                    )
                }
            }
        }
    }

    @Composable
    fun LiveCategoryPanel(
        width: Float,
        height: Float,
        viewModel: StudioViewModel,
        onClose: () -> Unit,
    ) {
        val voice = viewModel.voice
        val palette = LocalMonoPalette.current
        val fonts = LocalMonoFonts.current
        // Only categories whose status is "live" are kept.
        val liveCategories = viewModel.catalog.state.collectAsState().value.categories
            .filter { it.status == "live" }
        // The selected id is reset whenever the live list changes, to its first entry, or to a
        // fixed fallback id when the list is empty.
        val selectedId = remember(liveCategories) {
            mutableStateOf(liveCategories.firstOrNull()?.id ?: "restaurant")
        }
        val query = remember { mutableStateOf("") }
        val note = remember { mutableStateOf("") }
        val pendingSelection = remember { mutableStateOf<String?>(null) }
        // selected falls back to the first live category when no id matches, and is null for an
        // empty list.
        val selected = liveCategories.firstOrNull { it.id == selectedId.value } ?: liveCategories.firstOrNull()
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        viewModel.session.status.collectAsState()
        voice.level.collectAsState()
        LaunchedEffect(Unit) {
            onClose()
        }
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

    /** Scales to [scale] while pressed and runs [onClick] (press feedback with no role or haptic). */
    fun Modifier.bounceClickable(scale: Float, onClick: () -> Unit): Modifier =
        applyPressFeedbackDefaults(this, scale, onClick)

    /** [applyPressFeedbackDefaults] with only the pressed [scale] and [onClick]. */
    fun applyPressFeedbackDefaults(modifier: Modifier, scale: Float, onClick: () -> Unit): Modifier =
        applyPressFeedbackDefaults(modifier, true, scale, null, null, onClick, 0)

    // endregion phone part

    // region conn part: UI-kit members that the app.agent restart lambdas re-call

    /**
     * The banner after a removal: [message] and the [undoLabel] button that takes it back ([onUndo]). Unless undone,
     * it goes after [remainingMillis] ([onDismiss]); a new [id] starts the wait again. Hidden unless [visible].
     */
    @JvmStatic
    @Composable
    fun UndoButton(message: String, undoLabel: String, remainingMillis: Long, id: Any?, visible: Boolean, onUndo: () -> Unit, onDismiss: () -> Unit, modifier: Modifier? = null) {
        // A hidden banner starts no timer; becoming visible starts one.
        if (!visible) return
        // The wait restarts only when [id] changes. A negative remainingMillis counts as 0 and
        // dismisses at once.
        LaunchedEffect(id) {
            delay(remainingMillis.coerceAtLeast(0L))
            onDismiss()
        }
        val scheme = LocalBookPaperScheme.current
        val shape = RoundedCornerShape(12.dp)
        Row(
            (modifier ?: Modifier).clip(shape).background(scheme.color(PaperType.Ink), shape).padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AgentLinkSheet.drawTextLabel(message, TextStyle.body, color = PaperType.Paper, verbatim = true)
            // Role.Button lets accessibility services announce the undo label as a button.
            AgentLinkSheet.drawTextLabel(undoLabel, TextStyle.label, Modifier.clickable(role = Role.Button, onClick = onUndo).padding(4.dp), PaperType.Paper, verbatim = true)
        }
    }

    /** A pill [width] dp wide (its content's width when 0) holding [content]; a tap runs [onTap]. */
    @JvmStatic
    @Composable
    fun PillContainer(modifier: Modifier? = null, width: Float, onTap: () -> Unit, content: androidx.compose.runtime.internal.ComposableLambda) {
        val scheme = LocalBookPaperScheme.current
        // RoundedCornerShape(50) rounds by 50 percent of the shorter side, so the ends are fully
        // round.
        val shape = RoundedCornerShape(50)
        // A positive width fixes the pill's width in dp; 0 or less leaves it to the content.
        val m = (modifier ?: Modifier).let { if (width > 0f) it.width(width.dp) else it }
        Box(
            m.clip(shape).border(1.dp, scheme.color(PaperType.Rule2), shape).clickable(role = Role.Button, onClick = onTap).padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center,
        ) { content.invoke(androidx.compose.runtime.currentComposer, 0) }
    }

    /**
     * A press that answers: the element shrinks to [pressedScale] while held (when [enabled]), and a tap gives the
     * [hapticType] feedback and runs [onClick] (app.agent.RippleCompositor). The compiled `$default` form: [mask] bit 0
     * leaves [enabled] true, bit 2 [role] (a boxed Role) none, bit 4 [hapticType] a primary tap.
     */
    @JvmStatic
    fun applyPressFeedbackDefaults(modifier: Modifier, enabled: Boolean, pressedScale: Float, role: Any?, hapticType: app.paint.UiEvent?, onClick: () -> Unit, mask: Int): Modifier {
        // Each set bit in [mask] replaces an argument with its default: value 1 forces enabled to
        // true, 4 sets [role] to null, and 16 uses the primary-tap haptic. Mask 21 (1 + 4 + 16)
        // ignores all three arguments, while mask 0 uses them as given. A non-null [role] must be
        // a Role, or the cast throws.
        val feedback = app.agent.RippleCompositor(
            if (mask and 1 != 0) true else enabled, pressedScale, 1f,
            if (mask and 4 != 0) null else role as Role?,
            if (mask and 16 != 0) app.paint.UiEvent.PrimaryTap else hapticType, onClick,
        )
        // The feedback object is cast to a composed factory and attached with composed, so its
        // state is created separately for each element that uses the modifier.
        @Suppress("UNCHECKED_CAST")
        return modifier.composed(factory = feedback as @Composable Modifier.() -> Modifier)
    }

    /** A tappable holder for [content] ([onClick] while [enabled]; none when null), as a text selection's handle. */
    @JvmStatic
    @Composable
    fun selectionHandle(modifier: Modifier? = null, enabled: Boolean = true, onClick: (() -> Unit)? = null, content: androidx.compose.runtime.internal.ComposableLambda) {
        val m = modifier ?: Modifier
        // Without onClick the box is not clickable at all and enabled has no effect; with one,
        // role Button marks it for accessibility.
        Box(if (onClick != null) m.clickable(enabled = enabled, role = Role.Button, onClick = onClick) else m, contentAlignment = Alignment.Center) {
            content.invoke(androidx.compose.runtime.currentComposer, 0)
        }
    }

    /**
     * A filter chip reading the label and the count, for example "Logins 3". It is drawn in Ink when
     * selected and Faint otherwise. The vault by kind's chips (app.vault.CategoryPicker).
     */
    @Composable
    internal fun CategoryPicker(
        text: String,
        count: Int,
        selected: Boolean,
        onClick: () -> Unit,
    ) {
        // Label and count share one text, as in "Logins 3"; clipping before clickable keeps the
        // press indication inside the circle.
        StatusTitle(
            text = "$text $count",
            style = TypeStyle.label,
            modifier =
                Modifier
                    .clip(CircleShape)
                    .clickable { onClick() },
            tone = if (selected) Tone.Ink else Tone.Faint,
        )
    }

    // endregion

    // Helpers that unwrap vault state and text, render a QR card bitmap, and share that card through an intent.
    @JvmStatic
    fun unwrapProfile(profileState: State<*>): VaultState? {
        // The cast is checked at run time: a value that is neither null nor a VaultState throws
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        return profileState.value as VaultState?
    }

    @JvmStatic
    fun unwrapText(inviteState: State<*>): String? {
        // The same holds here for a value that is not a String.
        return inviteState.value as String?
    }

    /**
     * Subclasses supply the message, busy and visibility behaviour; accepts lets every candidate
     * through unless overridden.
     */
    abstract class Host {
        open fun accepts(candidate: Candidate): Boolean = true

        abstract fun showMessage(message: String)

        abstract fun setBusy(busy: Boolean)

        abstract fun setVisible(visible: Boolean)
    }
}
