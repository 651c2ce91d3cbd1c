package app.dispatch

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.design.Motion
import app.feed.LibraryAuthor
import app.feed.LibraryRepository
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Kind: 0 = flash, then copy the source state, 1 = submit a label and keep it when refused. Kind 2 (a delayed
 * interaction emit into the clickable node's fields) waits as the piece StateSyncContinuation.2.kt.
 */
class StateSyncContinuation private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val source: Any?,
    private val first: Any?,
    private val second: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Kind 1: when the store refuses the holder's label, the holder is written back into the
     * state.
     */
    constructor(store: LibraryRepository, holder: LibraryAuthor, flag: Boolean, state: MutableState<Any?>) :
        this(1, flag, state, store, holder)

    /** Kind 1 in its compiled form: an author followed ([flag]) or not; a refusal puts [holder] back into [state]. */
    constructor(store: LibraryRepository, holder: LibraryAuthor, flag: Boolean, state: MutableState<Any?>, completion: Continuation<*>?) :
        this(store, holder, flag, state)

    constructor(flag: Boolean, animatable: Animatable<Float, AnimationVector1D>, source: MutableState<Any?>, target: MutableState<Any?>) :
        this(0, flag, source, animatable, target)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val dst = second as MutableState<Any?>
                val src = source as State<Any?>
                // Equal values or a set flag copy the value straight away, with no flash.
                if (src.value === dst.value || flag) { dst.value = src.value; return }
                val animatable = first as Animatable<Float, AnimationVector1D>
                // Snapping to 1 first makes every flash start from full, even if an earlier fade
                // was cut off.
                animatable.snapTo(1f)
                animatable.animateTo(0f, Motion.tween(210))
                // animateTo suspends, so the copy lands only after the fade finishes.
                dst.value = src.value
            }
            1 -> {
                val host = second as LibraryAuthor
                val accepted = (first as LibraryRepository).setAuthorFollowing(host.id, flag)
                if (!accepted) (source as MutableState<Any?>).value = host
            }
        }
    }
}
