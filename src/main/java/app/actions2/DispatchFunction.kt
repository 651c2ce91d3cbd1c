/*
 * Packs several unrelated callbacks into one class: each instance stores a kind code and two
 * captured values. invoke casts those values, and its single argument, to the types that kind
 * expects, then runs that branch. Callers must pair each kind with matching values, or the cast
 * fails at call time with ClassCastException; an unknown kind throws IllegalArgumentException.
 * Kinds 12 and 13 update the Ref holders they capture, so one instance builds up state across
 * successive matches, and kind 14 reads and writes SpeechPlayback's shared fields.
 */
package app.actions2

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.LifecycleOwner
import app.chat.NavigationState
import app.imageloader.DisposableAction as DisposeAction
import app.lifecycle.ContextLifecycleObserver
import app.library.version.PayloadHolder
import app.speech.SpeechPlayback
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref

/**
 * Single-argument callback shared by several call sites: [kind] selects the behaviour,
 * [first] and [second] hold the captured values.
 */
class DispatchFunction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?) -> Any? {

    /**
     * The receiver is dropped and only kind and the two captured values are kept, so this gives
     * the same object as the primary constructor with its arguments reordered.
     */
    constructor(receiver: Any?, first: Any?, second: Any?, kind: Int) : this(kind, first, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val text = first as AnnotatedString
            val onUrlClick = second as (Any?) -> Any?
            val offset = arg as Int
            // Only annotations covering exactly the tapped character offset are found; when
            // several overlap, just the first reaches onUrlClick, and a tap outside any URL does
            // nothing.
            val range = text.getStringAnnotations("URL", offset, offset).firstOrNull()
            if (range != null) {
                onUrlClick(range.item)
            }
            Unit
        }
        // The animated value is clamped to 0..1 before it is reported, so an overshoot such as
        // 1.08 reports 1.
        4 -> {
            (first as NavigationState).updateProgress(
                second as String,
                ((arg as Animatable<*, *>).value as Number).toFloat().coerceIn(0f, 1f),
            )
            Unit
        }
        5 -> {
            val dragAmount = first as Ref.FloatRef
            val tracker = second as PayloadHolder
            arg as Offset
            // The offset is cast but not used; both the accumulated drag and the tracker are
            // reset, so the next gesture starts from zero.
            dragAmount.element = 0f
            tracker.reset()
            Unit
        }
        11 -> {
            val coordinates = first as LayoutCoordinates
            val onFraction = second as (Any?) -> Any?
            val offset = arg as Offset
            val width = coordinates.size.width
            // A zero width is skipped to avoid dividing by zero. For example, x = 150 with width
            // 300 gives 0.5, and x = -10 gives 0.
            if (width > 0) {
                // The high 32 bits of packedValue hold the x coordinate's float bits, so only x is
                // used and the y half is ignored.
                onFraction(
                    (Float.fromBits((offset.packedValue shr 32).toInt()) /
                        width).coerceIn(0f, 1f)
                )
            }
            Unit
        }
        12 -> {
            val nextIndex = first as Ref.IntRef
            val args = second as Array<Any>
            val match = arg as MatchResult
            // Each call uses the next element of args in order and returns its text; once args
            // runs out, later matches come back as their own text. With two args over three
            // matches, this yields args[0], args[1], then the third match unchanged.
            val index = nextIndex.element
            if (index < args.size) {
                nextIndex.element = index + 1
                args[index].toString()
            } else {
                match.value
            }
        }
        13 -> {
            val firstStart = first as Ref.IntRef
            val lastEnd = second as Ref.IntRef
            val match = arg as MatchResult
            // The caller must start firstStart at -1, so that only the first match sets it.
            if (firstStart.element == -1) {
                firstStart.element = match.range.first
            }
            // lastEnd is one past each match's last index, so for matches at 2..4 and 9..10 the
            // pair ends as 2 and 11. Each match yields an empty string.
            lastEnd.element = match.range.last + 1
            ""
        }
        // A spoken reply's stop listener (app.speech.SpeechPlayback.speak hands it to phone control's accessibility
        // service, whose stop controls call it with their reason).
        14 -> {
            val utteranceId = first as String
            val reply: CompletableDeferred<Any?> = second as CompletableDeferred<Any?>
            val reason = arg as String
            // A hard stop cancels the utterance, records why, completes the reply with that
            // reason, signals stopSignal and then shuts playback down; any reason other than these
            // and user_touch is ignored.
            when (reason) {
                "system_interrupt", "volume_down", "capsule_stop" -> {
                    SpeechPlayback.cancelUtterance(utteranceId)
                    SpeechPlayback.stopReason = reason
                    reply.complete(reason)
                    SpeechPlayback.stopSignal?.complete("stop")
                    SpeechPlayback.shutdown()
                }
                "user_touch" -> {
                    // A touch after a recorded stop, or after this utterance has completed, leaves
                    // interruptReason unchanged.
                    if (SpeechPlayback.stopReason == null && !SpeechPlayback.completedIds.contains(utteranceId)) {
                        SpeechPlayback.interruptReason = "user_touch"
                    }
                }
            }
            Unit
        }
        // The This phone page's effect: the spoken replies' engine over the page's lifecycle.
        15 -> {
            val owner = first as LifecycleOwner
            val context = second as Context
            arg as DisposableEffectScope
            val observer = ContextLifecycleObserver(context, 1)
            owner.lifecycle.addObserver(observer)
            // The returned DisposeAction (kind 7) carries the owner and observer as the effect's
            // result.
            DisposeAction(7, owner, observer)
        }
        else -> throw IllegalArgumentException("DispatchFunction kind $kind")
    }
}
