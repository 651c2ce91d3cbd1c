package app.chat

/**
 * kind picks the branch: 0 and 1 read value as a day number (the rest of the class, foundation's text-input node, is
 * in the piece BookJumpHandler.2.kt).
 */
class BookJumpHandler private constructor(private val kind: Int, private val receiver: Any) : (Any) -> Unit {
    constructor(owner: NavigationState, kind: Int) : this(kind, owner)

    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val v = (value as Number).toInt()
                val owner = receiver as NavigationState
                owner.clear()
                // Clamp the requested day to the last one available.
                if (v > 0) {
                    val last = owner.leftPanelCount.intValue
                    owner.setIndex(if (v > last) last else v)
                }
            }
            1 -> {
                val v = (value as Number).toInt()
                val owner = receiver as NavigationState
                owner.clear()
                // Zero or negative values only clear. Example: v=9 with dayCount 7 sets index 7.
                if (v > 0) {
                    val last = owner.leftPanelCount.intValue
                    owner.setIndex(if (v > last) last else v)
                }
            }
        }
    }
}
