package app.ui.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * A tap for a pointer detector (app.ui.PointerGestureHandler): where the finger landed is kept in [lastTap] and
 * handed to [onTap]. [kind] is the compiled callers' form number; every form takes the tap the same way.
 */
class TapHandler(
    private val onTap: (Offset) -> Unit,
    private val lastTap: MutableState<Offset?>,
    @JvmField val kind: Int,
) : (Offset) -> Unit {
    /** The state first (app.chat.SelfChangeParser kind 1). */
    constructor(lastTap: MutableState<Offset?>, onTap: (Offset) -> Unit, kind: Int) : this(onTap, lastTap, kind)

    override fun invoke(offset: Offset) {
        lastTap.value = offset
        onTap(offset)
    }
}
