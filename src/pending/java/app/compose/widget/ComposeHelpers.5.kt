@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.widget

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.compose.overlay.DefaultOverlayContent
import app.compose.overlay.OverlayHost
import app.compose.theme.LocalMonoFonts
import app.compose.theme.LocalMonoPalette
import app.compose.trace.GroupTraceBuilder
import app.compose.trace.ReaderTraceBuilder
import app.studio.StudioViewModel
import java.net.IDN
import java.util.Locale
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okio.Buffer

object ComposeHelpers {
    /**
     * Volatile so a write on one thread is visible to reads on other threads.
     */
    @JvmField
    @Volatile
    var initialized: Boolean = false

    @JvmField
    @Volatile
    var cachedValue: String? = null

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
        // The shadow comes before the clip and is not clipped itself, so it draws outside the
        // rounded shape. The clip then bounds the background and content.
        Box(
            modifier = modifier
                .then(
                    if (onClick != null) {
                        // Press feedback is only added when the panel is clickable.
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

    /** Returns the non-empty string value stored under [key], or null. */
    fun stringOrNull(key: String, json: JsonObject): String? {
        // Objects, arrays and absent keys all give null.
        val primitive = json[key] as? JsonPrimitive ?: return null
        // JsonNull is itself a JsonPrimitive, so it is checked here rather than by the cast above.
        val value = if (primitive is JsonNull) null else primitive.content
        return if (value != null && value.length > 0) value else null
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
        // Keyed on key, so a new message restarts the countdown and clears any drag offset.
        val progress = remember(key) { Animatable(1f) }
        val dragOffset = remember(key) { mutableFloatStateOf(0f) }
        // Also restarts with key. The countdown runs linearly from 1 to 0 over durationMillis,
        // then dismisses the toast.
        LaunchedEffect(true, key) {
            progress.animateTo(0f, tween(durationMillis.toInt(), easing = LinearEasing))
            onDismiss()
        }
        AnimatedVisibility(
            visible = true,
            modifier = modifier,
            enter = slideInVertically(spring(dampingRatio = 0.94f, stiffness = 520f)) { it } + fadeIn(tween(180)),
            exit = slideOutVertically(spring(dampingRatio = 0.94f, stiffness = 520f)) { it } + fadeOut(tween(160)),
        ) {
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
                            style = TextStyle(color = palette.text),
                        )
                        BasicText(
                            text = actionLabel,
                            modifier = Modifier.clickable {
                                // Empties the progress bar at once so it shows the toast as done.
                                scope.launch { progress.snapTo(0f) }
                                onAction()
                            },
                            style = TextStyle(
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
            // Runs the block on the calling thread with no dispatch. It returns
            // COROUTINE_SUSPENDED if the block suspends.
            block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
        } catch (e: DispatchException) {
            val cause = e.cause
            // A failed dispatch is recorded as the coroutine's completion, then its cause is
            // thrown to the caller.
            coroutine.makeCompleting(CompletedExceptionally(cause, false))
            throw cause
        } catch (e: Throwable) {
            // Any other throwable becomes the block's result, so it goes through the same
            // completion steps as a normal value.
            CompletedExceptionally(e, false)
        }
        if (result !== COROUTINE_SUSPENDED) {
            val state = coroutine.makeCompletingOnce(result)
            // While children are still running, completion is deferred and the caller sees a
            // suspended call.
            if (state !== COMPLETING_WAITING_CHILDREN) {
                coroutine.afterCompletionUndispatched()
                if (state is CompletedExceptionally) {
                    if (!alwaysRethrow) {
                        val cause = state.cause
                        // A timeout raised by this very coroutine is not rethrown.
                        if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
                            // When the block itself threw, that exception is rethrown in place of
                            // the timeout. Otherwise the block's own value is returned.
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
        val host = collectChildNodes(DefaultOverlayContent.content)
        CompositionLocalProvider(localHost provides host) {
            Box(modifier = modifier) {
                content()
            }
        }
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
        val liveCategories = viewModel.catalog.state.collectAsState().value.categories
            .filter { it.status == "live" }
        val selectedId = remember(liveCategories) {
            mutableStateOf(liveCategories.firstOrNull()?.id ?: "restaurant")
        }
        val query = remember { mutableStateOf("") }
        val note = remember { mutableStateOf("") }
        val pendingSelection = remember { mutableStateOf<String?>(null) }
        val selected = liveCategories.firstOrNull { it.id == selectedId.value } ?: liveCategories.firstOrNull()
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        viewModel.session.status.collectAsState()
        voice.level.collectAsState()
        LaunchedEffect(Unit) {
            onClose()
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
            // Groups with no object key record Composer.Empty as their data key.
            val dataKey = if (reader.hasObjectKey(current)) reader.objectKey(reader.slots, current) else Composer.Empty
            // childRef is the anchor of the group below this one. For the first group it is the
            // child passed in.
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
            // Once the root has no parent, current turns negative and the loop ends after the root
            // has been recorded.
            current = parent
            childRef = anchor
        }
        return builder.trace as ArrayList<*>
    }
}
