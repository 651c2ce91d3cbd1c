/*
 * Holds lower-level helpers of the same object together with the vault screens. traceGroups walks
 * a SlotReader from a group up to the root, while findCompositionGroup and collectChildNodes walk
 * five-int group records depth-first or along a linked chain; rememberHolder keeps a holder and
 * its effect in composer slots for ProvideOverlayHost. Other helpers map TLS version names, write
 * hex bytes, parse HTTP dates token by token through indexOfHostChar, start a coroutine
 * undispatched and wrap suppliers. VaultScreen lists stored items through CategoryPicker chips and
 * ItemSummaryCard rows and routes to new entries. SecretEntryForm collects an entry's fields in
 * CollapsibleSection boxes and saves them through VaultRepository.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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
import okhttp3.TlsVersion
import okhttp3.internal.parseHexDigit
import androidx.core.app.NotificationManagerCompat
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
import androidx.compose.runtime.currentComposer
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
import app.compose.icons.ErrorUtils as IconErrorUtils
import app.compose.input.ClickListener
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
import okhttp3.Protocol
import okhttp3.internal.http.StatusLine
import android.view.HapticFeedbackConstants
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle as ComposeTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.components.InkIconButton
import app.paint.AppIcon
import app.paint.LocalAppColors
import java.io.Reader
import java.io.StringWriter
import ai.pellaro.mono.MainActivity
import ai.pellaro.mono.push.ClaimAnswerReceiver
import ai.pellaro.mono.push.InboundReplyReceiver
import ai.pellaro.mono.push.LocalFolderActionReceiver
import ai.pellaro.mono.push.ShopCardActionReceiver
import ai.pellaro.mono.push.TakeoverCodeReceiver
import ai.pellaro.mono.push.TonightReplyReceiver
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas as AndroidCanvas
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import androidx.core.graphics.drawable.IconCompat
import kotlinx.serialization.json.JsonArray
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import app.compose.overlay.DefaultOverlayContent
import app.compose.overlay.OverlayHost
import app.compose.trace.GroupTraceBuilder
import app.compose.trace.ReaderTraceBuilder
import java.net.IDN
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.roundToInt
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.unboxState
import kotlinx.serialization.json.JsonNull
import okio.Buffer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import app.chat.SyncManager
import app.icons.InkIcon
import app.paint.AppLanguage
import app.ink.CallStrings
import app.paint.InkColor
import app.ink.InkGlyph
import app.ink.InkHaptic
import app.ink.InkTextStyle
import app.ink.InkType
import app.ink.LocalAppLanguage
import app.ink.LocalInkPalette
import app.ui.InkText
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import app.agent.PanelKind
import kotlinx.serialization.json.Json
import app.message.PushEnvelope
import app.office.AgentLinkSheet
import app.paint.Borders
import app.paint.Springs
import app.paint.TextStyle
import app.theme.themeColor
import com.google.android.gms.internal.auth.f1_2
import com.google.android.gms.internal.auth.g1_2
import com.google.android.gms.internal.auth.i1_2
import java.io.Serializable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.setValue
import app.footer.BottomBar
import app.paint.InkColor.Faint
import app.paint.InkColor.Ink
import app.paint.InkColor.Ink2
import app.paint.InkColor.Paper
import app.paint.InkColor.Wet
import app.paint.LocalPaper
import app.vault.SlotSeed
import app.vault.SubmitError
import app.vault.VaultKey
import app.vault.VaultRepository
import app.widgets.AppBar
import app.widgets.Chip
import app.widgets.PrimaryChip
import androidx.compose.foundation.horizontalScroll
import app.ui.BackHeader
import dock.BottomDock
import app.ui.text.StatusTitle
import app.ui.text.rememberFieldStyle
import app.ui.theme.Hairline
import app.paint.LocalPalette as ThemeLocalPalette
import app.ui.theme.NoIndication
import app.paint.Tone
import app.paint.TypeStyle
import app.ui.theme.body
import app.ui.theme.footnote
import app.ui.theme.input
import app.ui.theme.label
import app.ui.theme.overline
import app.ui.theme.small
import app.ui.theme.title
import app.vault.Route
import android.graphics.RectF
import android.graphics.Typeface
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Helpers for notification channels and permission checks, notification tags, address and
// TLS version parsing, time formatting and composition lookups.
// The waiting part of this object: the members that compile stand in
// src/main/java/app/compose/widget/ComposeHelpers.kt.
object ComposeHelpers {

    suspend fun awaitScaledValue(
        syncCoordinator: p1_2,
        currentValue: Float,
        spec: l0_2<Float>
    ): Float {
        // The lambda stores currentValue + spec.g() in resultRef. The function returns whatever
        // resultRef holds when syncCoordinator.b returns, which is 0f if the lambda has not run by
        // then.
        val resultRef = Ref.FloatRef()
        syncCoordinator.b(d1_2.Default) {
            resultRef.element = currentValue + spec.g()
        }
        return resultRef.element
    }

    // Remembers a holder keyed on [content] and registers an effect for it.
    fun rememberHolder(content: j_2, composer: p_2, changed: Int): DisposableHolder {
        // Worked from the bits of [changed]. With 0, (0 xor 6) is 6, above 4, so invalid depends
        // on composer.g(content). With 4, (4 xor 6) is 2, but (4 and 6) is 4, so invalid is true
        // without asking the composer. With 2, both parts are false and composer.g is never
        // called.
        val invalid = ((changed and 0xe) xor 6) > 4 && composer.g(content) || (changed and 6) == 4
        var holder = composer.Q()
        // A new holder replaces the stored slot value when invalid is set or the slot holds l_2.a;
        // otherwise the stored holder is reused.
        if (invalid || holder === l_2.a) {
            holder = DisposableHolder(content)
            composer.k0(holder)
        }
        val disposableHolder = holder as DisposableHolder
        val holderChanged = composer.g(disposableHolder)
        var effect = composer.Q()
        // The effect is rebuilt the same way when composer.g reports the holder changed or its
        // slot holds l_2.a, so it always refers to the current holder.
        if (holderChanged || effect === l_2.a) {
            effect = LambdaDispatcher(disposableHolder, 21)
            composer.k0(effect)
        }
        // q_2.c receives the holder, the effect and the composer on every call, whether or not
        // either was rebuilt.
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
        // Returns an empty list when writer.w is set or writer.p() is 0.
        if (writer.w || writer.p() == 0) {
            return emptyList<Any?>()
        }

        val linkedList = LoadEmpty(writer)
        var childIndex: Int
        // The chain position comes from [endIndex] when given, otherwise from writer.v, and from
        // writer.E on groupIndex when writer.v is negative.
        if (endIndex != null) {
            childIndex = endIndex
        } else {
            childIndex = writer.v
            if (childIndex < 0) {
                childIndex = writer.E(writer.b, groupIndex)
            }
        }

        // Without [startIndex], the first entry's value is computed from writer.i, the group's
        // address and an optional i0_2 entry in writer.s, 0 when that entry is absent.
        var valueSlot: Any? = startIndex
        if (startIndex == null) {
            val offset = writer.i - writer.N(writer.b, writer.r(groupIndex))
            valueSlot = offset + ((writer.s?.b(groupIndex) as i0_2?)?.b ?: 0)
        }

        var current = groupIndex
        var slot: Int
        // writer.b holds five ints per group, as the address * 5 reads below show; this comparison
        // decides whether the walk starts at groupIndex or at the chain entry, advancing the chain
        // one step in the latter case.
        if (writer.r(groupIndex) * 5 < writer.b.size) {
            slot = writer.s(groupIndex)
        } else {
            val following = if (childIndex >= 0) writer.E(writer.b, childIndex) else childIndex
            slot = writer.s(childIndex)
            current = childIndex
            childIndex = following
        }

        // Each pass adds one entry and then moves current to the next chain index read through
        // writer.E; the loop ends once that index is negative.
        while (current >= 0) {
            val address = writer.r(current)
            // The second value is writer.t(current) only when a flag bit in the group's second int
            // is set, otherwise l_2.a.
            linkedList.addGroupIfMatch(
                slot,
                if ((writer.b[address * 5 + 1] and 0x20000000) != 0) writer.t(current) else l_2.a,
                writer.O(current),
                valueSlot
            )
            // The value passed with the next entry is writer.b(current) of the entry just added.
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


    fun requireHyphenAt(requiredDelimiterIndex: Int, host: String) {
        // Returns silently when [host] has '-' at the index; an index outside the string throws
        // StringIndexOutOfBoundsException from the read itself.
        if (host[requiredDelimiterIndex] == '-') {
            return
        }

        // The message names the index and the character found, for example index 4 and 'x', and is
        // thrown as IllegalArgumentException.
        val expected = StringKeyFactory.indexedBuilder(requiredDelimiterIndex, "Expected '-' (hyphen) at index ", ", but was '")
            .append(host[requiredDelimiterIndex])
            .append('\'')
            .toString()

        throw IllegalArgumentException(expected.toString())
    }

    fun buildAdaptiveConfig(context: Context): PendingBundle {
        val holder = ContentHolder(13)
        context.applicationContext
        // From API 31 the value comes from PendingOp.instance.resolve(context), and earlier levels
        // use 0; either way it is wrapped in PendingArgs and bundled with a new ContentHolder.
        val value = if (Build.VERSION.SDK_INT >= 31) {
            PendingOp.instance.resolve(context)
        } else {
            0
        }
        val args = PendingArgs(value)
        return PendingBundle(holder, args)
    }


    // Searches groups in [start, end) and their children for the group holding [key].
    fun findCompositionGroup(reader: y1_2, key: t_2, start: Int, end: Int): Int? {
        // groups stores five ints per group. The fourth int, added to a group's index, gives the
        // index just past its subtree, so jumping there moves to the next sibling.
        val groups = reader.b
        var index = start
        while (true) {
            if (index >= end) {
                return null
            }
            val groupEnd = groups[index * 5 + 3] + index
            // A group matches when reader.j holds for it, its reader.i value is 206, reader.p
            // gives r_2.e, and the n_2 held in the t1_2 at its first slot has i equal to [key].
            if (reader.j(index) && reader.i(index) == 206 && reader.p(groups, index) == r_2.e) {
                val wrapper = reader.h(index, 0) as? t1_2
                val holder = wrapper?.a as? n_2
                if (holder != null && holder.i.equals(key)) {
                    return index
                }
            }
            // Children are searched before the next sibling, so the first match in depth-first
            // order wins; null means nothing in [start, end) matched.
            if (reader.d(index)) {
                val found = findCompositionGroup(reader, key, index + 1, groupEnd)
                if (found != null) {
                    return found
                }
            }
            index = groupEnd
        }
    }

    fun parseTlsVersion(javaName: String): TlsVersion? {
        // Maps the JSSE protocol names, for example "TLSv1.2" to TLS_1_2 and "SSLv3" to SSL_3_0.
        // Any other name goes to Logger2.fail, and null is returned if that call comes back.
        when (javaName) {
            "TLSv1.3" -> return TlsVersion.TLS_1_3
            "TLSv1.2" -> return TlsVersion.TLS_1_2
            "TLSv1.1" -> return TlsVersion.TLS_1_1
            "TLSv1" -> return TlsVersion.TLS_1_0
            "SSLv3" -> return TlsVersion.SSL_3_0
        }
        Logger2.fail("Unexpected TLS version: " + javaName)
        return null
    }

    // Writes bytes [skipStart, 8 - skipEnd) of [value], most significant first, as two hex digits each.
    fun writeHexBytes(value: Long, destination: ByteArray, offset: Int, skipStart: Int, skipEnd: Int) {
        var position = offset
        var shift = 7 - skipStart
        val last = 8 - skipEnd
        if (last <= shift) {
            while (true) {
                // Takes the byte at position shift, counting from the least significant byte as 0,
                // and looks it up in d_2.a. The entry's high and low bytes are written as two
                // output bytes, so each input byte fills two positions in [destination].
                val byteValue = ((value shr (shift shl 3)) and 0xffL).toInt()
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

    /**
     * Parses an HTTP date token by token; two-digit years map to 19xx (70..99) or 20xx (0..69).
     */
    @JvmStatic
    fun parseHttpDate(end: Int, text: String): Long {
        // Skips leading delimiters; indexOfHostChar with invert false finds the next character
        // that can start a token.
        var index = indexOfHostChar(false, text, 0, end)
        val timeMatcher = ga.i_2.m.matcher(text)
        var second = -1
        var minute = -1
        var hour = -1
        var dayOfMonth = -1
        var month = -1
        var year = -1
        while (index < end) {
            // A token runs up to the next delimiter, such as a space or a comma; the matcher is
            // confined to it, so each pattern must match the whole token.
            val tokenEnd = indexOfHostChar(true, text, index + 1, end)
            timeMatcher.region(index, tokenEnd)
            // Each field is filled once, by the first token that matches its pattern, and the
            // patterns are tried in the order time, day, month, year; a token that matches none of
            // the unfilled fields is skipped.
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
            // The next token starts at the first token character after the delimiter that ended
            // this one.
            index = indexOfHostChar(false, text, tokenEnd + 1, end)
        }

        // Two-digit years are widened: 94 gives 1994 and 6 gives 2006; years of 100 and above are
        // kept as written.
        if (year in 70..99) year += 1900
        if (year in 0..69) year += 2000
        require(year >= 1601)
        require(month != -1)
        require(dayOfMonth in 1..31)
        require(hour in 0..23)
        require(minute in 0..59)
        require(second in 0..59)

        val calendar = GregorianCalendar(ha.b_2.e)
        calendar.isLenient = false
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = second
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * Starts [block] undispatched in [coroutine] and returns its result, or
     * [COROUTINE_SUSPENDED] if it suspended or is still waiting for children.
     */
    fun <T, R> startUndispatched(
        coroutine: ScopeCoroutine<T>,
        alwaysRethrow: Boolean,
        receiver: R,
        block: suspend R.() -> T,
    ): Any? {
        val result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: DispatchException) {
            val cause = e.cause
            coroutine.makeCompleting(CompletedExceptionally(cause, false))
            throw cause
        } catch (e: Throwable) {
            CompletedExceptionally(e, false)
        }
        if (result !== COROUTINE_SUSPENDED) {
            val state = coroutine.makeCompletingOnce(result)
            if (state !== COMPLETING_WAITING_CHILDREN) {
                coroutine.afterCompletionUndispatched()
                if (state is CompletedExceptionally) {
                    if (!alwaysRethrow) {
                        val cause = state.cause
                        // A timeout raised by this very coroutine is not rethrown.
                        if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
                            if (result is CompletedExceptionally) {
                                throw result.cause
                            }
                            return result
                        }
                    }
                    throw state.cause
                }
                return state.unboxState()
            }
        }
        return COROUTINE_SUSPENDED
    }

    @Composable
    fun ProvideOverlayHost(
        modifier: Modifier,
        localHost: ProvidableCompositionLocal<OverlayHost>,
        content: @Composable () -> Unit,
    ) {
        val activeOverlay = remember { mutableStateOf<Any?>(null) }
        val host = rememberHolder(DefaultOverlayContent.content, currentComposer, 0)
        CompositionLocalProvider(localHost provides host) {
            Box(modifier = modifier) {
                content()
            }
        }
    }

    /** Walks from [group] up to the root, recording each group together with its child's anchor. */
    fun traceGroups(reader: SlotReader, group: Int, child: Int?): ArrayList<*> {
        var childRef: Any? = child
        val builder: GroupTraceBuilder = ReaderTraceBuilder(reader)
        var current = group
        var parent = reader.parent(current)
        var anchor = reader.anchor(current)
        while (current >= 0) {
            val dataKey = if (reader.hasObjectKey(current)) reader.objectKey(reader.slots, current) else Composer.Empty
            builder.addGroup(reader.groupKey(current), dataKey, reader.table.sourceInformationOf(current), childRef)
            if (parent >= 0) {
                val parentAnchor = reader.anchor(parent)
                val grandParent = reader.parent(parent)
                childRef = anchor
                anchor = parentAnchor
                current = parent
                parent = grandParent
                continue
            }
            current = parent
            childRef = anchor
        }
        return builder.trace as ArrayList<*>
    }

    /**
     * Wraps [supplier] in a memoizing supplier unless it already is one; a
     * serializable supplier gets the serializable wrapper.
     */
    fun ensureSerializable(supplier: f1_2): f1_2 {
        if (supplier !is i1_2) {
            if (supplier is g1_2) {
                return supplier
            }
            if (supplier is Serializable) {
                return g1_2(supplier)
            }
            val wrapper = i1_2()
            wrapper.i = supplier
            return wrapper
        }
        return supplier
    }

    /** One item's card. */
    @JvmStatic
    @Composable
    fun ItemSummaryCard(item: VaultKey, onClick: () -> Unit) {
            Row(
                    modifier = Modifier.fillMaxWidth()
                            .defaultMinSize(minHeight = 48.dp)
                            .clickable(onClick = onClick)
                            .padding(vertical = 9.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
            ) {
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                            InkText(item.service, TextStyle.Caption, color = Ink)
                            item.label?.also { InkText(it, TextStyle.Body, color = Faint) }
                            }
                            InkText(
                                    item.shown.values.flatten().firstOrNull()
                                            ?: item.slots.joinToString(" · ") { it.label },
                                    TextStyle.Body, color = Faint, maxLines = 1,
                            )
                    }
                    InkText(formatTimestamp(item.usedMs) ?: "Not used yet", TextStyle.Body, color = Faint)
            }
    }

    @JvmStatic
    @Composable
    fun SecretEntryForm(
            kind: String,
            startBox: String,
            topInset: Dp,
            bottomInset: Dp,
            sealed: Boolean,
            repo: VaultRepository,
            onDone: () -> Unit,
    ) {
            val p = LocalPaper.current
            val scope = rememberCoroutineScope()
            var box by remember { mutableStateOf("") }
            val fields = remember { mutableStateMapOf<String, String>() }
            val customSlots = remember { mutableStateOf(emptyList<SlotSeed>()) }
            val newBoxName = remember { mutableStateOf("") }
            val private = remember { mutableStateOf(true) }
            val error = remember { mutableStateOf<SubmitError?>(null) }
            val busy = remember { mutableStateOf(false) }
            // Clear what was typed once the form leaves the screen.
            DisposableEffect(Unit) { onDispose { fields.clear() } }
            val slots = remember(customSlots.value, kind) {
            when (kind) {
                    "contact" -> listOf(
                            SlotSeed("phone", "Phone", "", false),
                            SlotSeed("email", "Email", "", false),
                            SlotSeed("address", "Address", "", false),
                    )
                    "login" -> listOf(
                            SlotSeed("username", "Username", "", false),
                            SlotSeed("password", "Password", "", true),
                    )
                    "api_key" -> listOf(
                            SlotSeed("api_key", "API Key", "", true),
                            SlotSeed("secret_key", "Secret Key", "", true),
                            SlotSeed("passphrase", "Passphrase", "", true),
                    )
                    else -> customSlots.value
            }
            }
            // The name box's label follows the kind of item being made.
            val nameLabel = when (kind) { "login" -> "Website"; "api_key" -> "Exchange"; else -> "Name" }
            // A contact needs at least one filled detail; every other kind needs all of them.
            val ready = box.trim().isNotEmpty() && slots.isNotEmpty() &&
                    (if (kind == "contact") slots.any { !fields[it.key].isNullOrBlank() }
                    else slots.all { !fields[it.key].isNullOrBlank() })

            Box(modifier = Modifier.fillMaxSize().background(p.color(Paper))) {
                    // Room is left above for the top inset and below for the footer.
                    Column(
                            modifier = Modifier.fillMaxSize()
                                    .verticalScroll(rememberScrollState())
                                    .padding(horizontal = p.padding)
                                    .padding(top = topInset + 10.dp, bottom = bottomInset + 84.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                    AppBar(title = startBox, onBack = onDone)
                    InkText("Put a new one in", TextStyle.Label, color = Ink)
                    CollapsibleSection(nameLabel, box, false, onValueChange = { box = it })
                    slots.forEach { s -> CollapsibleSection(s.label, fields[s.key].orEmpty(), s.secret, onValueChange = { fields[s.key] = it }) }
                    if (kind == "other") {
                            CollapsibleSection("Box name", newBoxName.value, false, onValueChange = { newBoxName.value = it })
                            Row(Modifier.fillMaxWidth()
                                    .clickable { private.value = !private.value }
                                    .padding(vertical = 4.dp),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically) {
                            InkText("Secret", TextStyle.Secret, color = Ink)
                            InkText(if (private.value) "On" else "Off",
                                    TextStyle.Small, color = if (private.value) Ink else Faint)
                            }
                            Chip(
                                    "Add this box",
                                    onClick = {
                                            val name = newBoxName.value.trim()
                                            customSlots.value = customSlots.value + SlotSeed(name, name, "", private.value)
                                            newBoxName.value = ""
                                    },
                                    enabled = newBoxName.value.trim().isNotEmpty(),
                            )
                    }
                    if (error.value == SubmitError.CardNumber) {
                            InkText("Card numbers don't go here. Cards live in the wallet, and it can't even see the number.", TextStyle.Small, color = Wet)
                    } else if (error.value == SubmitError.Offline || error.value == SubmitError.Failed) {
                            InkText("It didn't go through. What's in the boxes is still here. Press it again once you're online.", TextStyle.Small, color = Wet)
                    }
                    InkText("Mono can't see what you type in the dotted boxes. They go sealed into your vault, and it only uses them.", TextStyle.Body, color = Ink2)
                    PrimaryChip(
                            if (busy.value) "Saving…" else "Put in my vault",
                            onClick = {
                                    scope.launch {
                                            busy.value = true
                                            error.value = repo.save(kind, box.trim(), slots.associate { it.label to (fields[it.key].orEmpty() to it.secret) })
                                            busy.value = false
                                            if (error.value == null) onDone()
                                    }
                            },
                            enabled = ready && !busy.value,
                    )
                    }
                    BottomBar(bottomInset, sealed, Modifier.align(Alignment.BottomCenter))
            }
    }

    /*
     * The vault screen: header, search field, kind filter chips, the stored
     * entries (grouped by kind when nothing is filtered), the payment hint,
     * the "new entry" sheet and the deleted/undo banner.
     */
    @JvmStatic
    @Composable
    fun VaultScreen(
        backLabel: String,
        topInset: Dp,
        bottomInset: Dp,
        showDock: Boolean,
        repository: VaultRepository,
        onBack: () -> Unit,
        onRoute: (Route) -> Unit,
    ) {
        val palette = ThemeLocalPalette.current
        val widgetSpec by repository.vaultFlow.collectAsState()
        var query by remember { mutableStateOf("") }
        var filter by remember { mutableStateOf("all") }
        var showDeleted by remember { mutableStateOf(false) }
        val kindOptions =
            remember {
                listOf(
                    "login" to "Logins",
                    "api_key" to "Keys",
                    "contact" to "Contact",
                    "other" to "Other",
                )
            }
        LaunchedEffect(Unit) { repository.refresh() }

        val keys = widgetSpec.keys
        val visible =
            remember(keys, filter, query) {
                (keys ?: emptyList()).filter { key ->
                    val kindOk = filter == "all" || key.kind == filter
                    val q = query.trim().lowercase(Locale.getDefault())
                    val textOk =
                        q.isEmpty() ||
                            key.service.lowercase(Locale.getDefault()).contains(q) ||
                            (key.label ?: "").lowercase(Locale.getDefault()).contains(q) ||
                            key.slots.any { it.label.lowercase(Locale.getDefault()).contains(q) }
                    kindOk && textOk
                }
            }

        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(palette.color(Tone.Paper)),
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = palette.gutter)
                        .padding(top = topInset + 10.dp, bottom = 84.dp + bottomInset),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    BackHeader(backLabel, onBack)
                    StatusTitle(
                        text = "+ New",
                        style = TypeStyle.label,
                        modifier =
                            Modifier
                                .clickable { showDeleted = !showDeleted }
                                .padding(horizontal = 4.dp, vertical = 8.dp),
                        tone = Tone.Ink,
                    )
                }
                Spacer(Modifier.height(8.dp))
                StatusTitle(text = "Vault", style = TypeStyle.title, tone = Tone.Ink)

                if (keys != null && keys.isEmpty()) {
                    StatusTitle(
                        text =
                            "Nothing yet. When I need a key or a password I'll hand you a card in our conversation, and what you fill in lands here. You can also put one in yourself.",
                        style = TypeStyle.body,
                        modifier = Modifier.padding(top = 18.dp),
                        tone = Tone.Ink2,
                    )
                } else if (keys != null) {
                    val fieldStyle = rememberFieldStyle(TypeStyle.input, Tone.Ink).textStyle
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 14.dp)
                                .clip(CircleShape)
                                .background(palette.color(Tone.Surface))
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                    ) {
                        if (query.isEmpty()) {
                            StatusTitle(text = "Find a site or a key", style = TypeStyle.input, tone = Tone.Faint)
                        }
                        BasicTextField(
                            value = query,
                            onValueChange = { query = it },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = fieldStyle,
                            singleLine = true,
                            cursorBrush = SolidColor(palette.color(Tone.Ink)),
                        )
                    }
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 12.dp)
                                .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        CategoryPicker(
                            text = "All",
                            count = widgetSpec.counts["all"] ?: keys.size,
                            selected = filter == "all",
                            onClick = { filter = "all" },
                        )
                        kindOptions.forEach { (value, label) ->
                            // Prefer the stored count, else count the loaded entries of this kind.
                            val count = widgetSpec.counts[value] ?: keys.count { it.kind == value }
                            if (count > 0) {
                                CategoryPicker(
                                    text = label,
                                    count = count,
                                    selected = filter == value,
                                    onClick = { filter = value },
                                )
                            }
                        }
                    }

                    if (filter == "all" && query.isBlank()) {
                        kindOptions.forEach { (value, label) ->
                            val group = visible.filter { it.kind == value }
                            if (group.isNotEmpty()) {
                                StatusTitle(
                                    text = label,
                                    style = TypeStyle.overline,
                                    modifier = Modifier.padding(top = 20.dp, bottom = 2.dp),
                                    tone = Tone.Faint,
                                )
                                group.forEach { item ->
                                    ItemSummaryCard(item = item, onClick = { onRoute(Route.Item(item)) })
                                }
                            }
                        }
                        StatusTitle(
                            text = "PAYMENT",
                            style = TypeStyle.overline,
                            modifier = Modifier.padding(top = 20.dp, bottom = 4.dp),
                            tone = Tone.Faint,
                        )
                        Column(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .clickable { onRoute(Route.Wallet) }
                                    .padding(vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                        ) {
                            StatusTitle(text = "Cards for paying live in the wallet", style = TypeStyle.body, tone = Tone.Ink)
                            StatusTitle(
                                text = "Card numbers don't go here, and it can't see them",
                                style = TypeStyle.small,
                                tone = Tone.Faint,
                            )
                        }
                    } else {
                        Spacer(Modifier.height(10.dp))
                        visible.forEach { item ->
                            ItemSummaryCard(item = item, onClick = { onRoute(Route.Item(item)) })
                        }
                    }
                }
                StatusTitle(
                    text =
                        "It never sees what's dotted, and only hands it over when it's used. Usernames and emails it can see, so it can fill them in for you.",
                    style = TypeStyle.footnote,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp),
                    tone = Tone.Faint,
                    maxLines = 3,
                )
            }

            if (showDeleted) {
                // Tapping the scrim outside the sheet closes it.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(palette.color(Tone.Scrim))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = NoIndication,
                            ) { showDeleted = false },
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 24.dp)
                                .clip(RoundedCornerShape(18.dp))
                                .background(palette.color(Tone.Sheet))
                                .border(Hairline, palette.color(Tone.Rule2), RoundedCornerShape(18.dp))
                                .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        StatusTitle(text = "Put a new one in", style = TypeStyle.overline, tone = Tone.Faint)
                        listOf(
                            "login" to "Website login",
                            "api_key" to "Exchange keys",
                            "contact" to "Contact",
                            "other" to "Something else",
                        ).forEach { (kind, label) ->
                            Box(
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .clickable {
                                            showDeleted = false
                                            onRoute(Route.NewEntry(kind))
                                        }
                                        .padding(vertical = 10.dp),
                            ) {
                                StatusTitle(text = label, style = TypeStyle.body, tone = Tone.Ink)
                            }
                        }
                    }
                }
            }

            if (widgetSpec.pendingDeleteId != null) {
                Row(
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = palette.gutter, vertical = 28.dp + bottomInset)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(palette.color(Tone.Ink))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    StatusTitle(text = "Deleted", style = TypeStyle.label, tone = Tone.Paper)
                    StatusTitle(
                        text = "Undo",
                        style = TypeStyle.label,
                        modifier = Modifier.clickable { repository.reset() },
                        tone = Tone.Paper,
                    )
                }
            } else if (widgetSpec.deleteFailed) {
                Row(
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(horizontal = palette.gutter, vertical = 28.dp + bottomInset)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(palette.color(Tone.Surface))
                            .border(Hairline, palette.color(Tone.Rule2), RoundedCornerShape(14.dp))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    StatusTitle(
                        text = "Couldn't delete right now. Nothing was removed.",
                        style = TypeStyle.small,
                        tone = Tone.Wet,
                    )
                }
            }
            BottomDock(bottomInset, showDock, Modifier.align(Alignment.BottomCenter))
        }
    }

}
