package app.chat

import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter.LegacyPlatformTextInputNode
import androidx.compose.ui.graphics.Matrix

/**
 * kind picks the branch: 0 and 1 read value as a day number, any other kind reads it as a Matrix.
 */
class BookJumpHandler private constructor(private val kind: Int, private val receiver: Any) : (Any) -> Unit {
    constructor(owner: CardClickListener, kind: Int) : this(kind, owner)

    constructor(node: LegacyPlatformTextInputNode) : this(2, node)

    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val v = (value as Number).toInt()
                val owner = receiver as CardClickListener
                owner.clear()
                // Clamp the requested day to the last one available.
                if (v > 0) {
                    val last = owner.timeline.dayCount()
                    owner.setIndex(if (v > last) last else v)
                }
            }
            1 -> {
                val v = (value as Number).toInt()
                val owner = receiver as CardClickListener
                owner.clear()
                // Zero or negative values only clear. Example: v=9 with dayCount 7 sets index 7.
                if (v > 0) {
                    val last = owner.timeline.dayCount()
                    owner.setIndex(if (v > last) last else v)
                }
            }
            else -> {
            // If the coordinates are null or detached, the matrix is left untouched.
            val matrix = value as Matrix
            // Only transform while the coordinates are still attached.
            (receiver as LegacyPlatformTextInputNode).layoutCoordinates?.takeIf {
                it.isAttached
            }?.transformToScreen(matrix)
        }
        }
    }
}
