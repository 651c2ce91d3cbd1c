package app.chat

import androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter.LegacyPlatformTextInputNode
import androidx.compose.ui.graphics.Matrix

// The rest of BookJumpHandler: kind 2, foundation's internal LegacyPlatformTextInputNode, which no code outside
// foundation can reach.
class BookJumpHandler private constructor(private val kind: Int, private val receiver: Any) : (Any) -> Unit {
    constructor(node: LegacyPlatformTextInputNode) : this(2, node)

    override fun invoke(value: Any) {
        when (kind) {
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
