/*
 * Holds navigation as Compose snapshot state: a stack of pages, a horizontal index with its drag
 * offset, and a flag that changes which pushes are allowed. push decides from the destination and
 * the current top whether a page may be added, returning the new entry or null when refused.
 * replaceStack and clear reset the index and drag offset along with the stack. Each entry carries
 * an offset that push takes from its caller, updateProgress keeps within 0..1, and getTransition
 * reads back.
 */
package app.chat

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

class NavigationState {
    /** The page stack. */
    val stack = mutableStateListOf<HapticTarget>()

    /** Current page index. */
    val index = mutableIntStateOf(0)

    /**
     * Drag offset written by setDragOffset; setIndex, replaceStack and clear reset it to 0.
     */
    val center = mutableFloatStateOf(0.0f)
    /**
     * Upper bound for index in setIndex and for the right-edge damping in setDragOffset.
     */
    val leftPanelCount = mutableIntStateOf(14)
    val width = mutableFloatStateOf(1080.0f)

    /**
     * When true, Home can't be pushed, and Contents may go onto a non-empty stack only if no
     * Contents is there and the top is expired.
     */
    val isControlClickOffToastInModal = mutableStateOf<Boolean>(false)

    init {
        mutableStateOf(MonthRoute)
    }

    val title = mutableStateOf<String?>("mono")
    val ide = mutableStateOf<String?>("Mono")

    /** True while the book shows two pages side by side (a foldable's spread; app.chat.ProgressCoroutine sets it). */
    val loading = mutableStateOf(false)

    /** Jumps to [i], clamped to 0..[leftPanelCount], and resets the drag offset. */
    fun setIndex(i: Int) {
        // For example, with leftPanelCount 14, setIndex(20) lands on 14 and setIndex(-3) on 0.
        val t = i.coerceIn(0, leftPanelCount.intValue)
        index.intValue = t
        center.floatValue = 0f
    }

    /** Label of the page just below the top of the stack. */
    fun getTag(): String {
        val s = stack
        // An empty or one-entry stack has no page below the top.
        if (s.size < 2) return "\u2039 Today"
        val v = s[s.size - 2].destination
        return when {
            v == ContentsDestination -> "\u2039 Contents"
            v is Talk -> "\u2039 Talk"
            // Only the Correspondence and Files routes get their own label; other Page routes fall
            // back to Back.
            v is Page -> when (
                (s[s.size - 2].destination as Page).route
            ) {
                CorrespondenceRoute -> "\u2039 Messages"
                FilesRoute -> "\u2039 Files"
                else -> "\u2039 Back"
            }
            else -> "\u2039 Back"
        }
    }

    fun getTop(): HapticTarget? = stack.lastOrNull()

    /**
     * Every rebuilt entry gets offset 1, and the index and drag offset go back to 0.
     */
    fun replaceStack(list: List<Expirable>) {
        index.intValue = 0
        center.floatValue = 0f
        stack.clear()
        for (dest in list) stack.add(
            HapticTarget(
                destination = dest,
                offset = 1f
            )
        )
    }

    fun push(dest: Expirable, showNext: Boolean, ik: Float): HapticTarget? {
        val heapSLO = dest == Home
        val dnd = isControlClickOffToastInModal
        val s = stack

        if (heapSLO) {
            // Home is accepted only onto an empty stack with the flag off.
            if (dnd.value || s.isNotEmpty()) return null
        } else if (dest == ContentsDestination) {
            if (dnd.value) {
                if (s.isNotEmpty() && s.any { it.destination == ContentsDestination }) return null
                val top = getTop()
                if (top != null && !top.destination.isExpired()) return null
            } else {
                if (s.isNotEmpty()) return null
            }
        } else if (dest is Page) {
            val top = getTop()?.destination
            // A Page is refused when the top is not Contents, Home, expired or live, and also when
            // the same Page is already on the stack.
            if (top != null && top != ContentsDestination && !top.isExpired() && top != Home && !top.isLive()) return null
            if (s.isNotEmpty() && s.any { it.destination == dest }) return null
        } else {
            if (dest is Talk) {
                val top = getTop()?.destination
                // Talk needs an empty stack or a top that is Home or expired.
                if (top != null && top != Home && !top.isExpired()) return null
            } else {
                if (dest is DrawerState) {
                    val top = getTop()
                    // Blocks two drawers in a row; a drawer may go above any other top.
                    if (top?.destination is DrawerState) return null
                } else {
                    // Any other destination type is never pushed.
                    return null
                }
            }
        }

        // The caller's ik becomes the starting offset and showNext becomes the dismissed flag.
        val page =
            HapticTarget(destination = dest, offset = ik, dismissed = showNext)
        s.add(page)
        return page
    }

    fun clear() {
        stack.clear()
        index.intValue = 0
        center.floatValue = 0f
    }

    fun updateProgress(key: String, progress: Float) {
        val i = stack.indexOfFirst { it.id == key }
        // Unknown keys are ignored, and progress is clamped, so 1.3 is stored as 1.0; writing the
        // copy back by index lets the state list register the change.
        if (i >= 0) stack[i] = stack[i].copy(offset = progress.coerceIn(0f, 1f))
    }

    /** Offset of the page above [i]; 0 when there is none, it isn't expired, or it is dismissed. */
    fun getTransition(i: Int): Float {
        val a = i + 1
        if (a < 0 || a >= stack.size) return 0f

        val page = stack[a]

        if (!page.destination.isExpired() || page.dismissed) return 0f

        return page.offset
    }

    /** Sets the drag offset, damped when pulling past the first or last index. */
    fun setDragOffset(dx: Float) {
        var dx = dx
        // Pulls past either end are damped to 18 percent: a dx of -100 at index 0 is stored as
        // -18.
        if (index.intValue == 0 && dx < 0) dx *= 0.18f
        if (index.intValue == leftPanelCount.intValue && dx > 0) dx *= 0.18f
        center.floatValue = dx
    }
}
