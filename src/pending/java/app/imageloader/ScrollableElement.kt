/*
 * Carries four scroll settings for a ScrollableNode. create builds a new node from them, and
 * update copies them onto an existing node so the node can be reused instead of rebuilt. equals
 * and hashCode compare the same four fields.
 */
package app.imageloader

import app.callbacks.LayoutState
import app.card.Orientation
import app.dispatch.ComposeHelpers
import app.modifier.ModifierNode
import app.node.NodeElement

internal class ScrollableElement(
    val state: LayoutState,
    val orientation: ElementInfo,
    val reverseDirection: Boolean,
    val overscrollEffect: Orientation): NodeElement()
{
    override fun create(): ModifierNode = ScrollableNode().apply {
        state = this@ScrollableElement.state
        orientation = this@ScrollableElement.orientation
        reverseDirection = this@ScrollableElement.reverseDirection
        overscrollEffect = this@ScrollableElement.overscrollEffect
    }

    override fun update(node: ModifierNode) {
        with(node as ScrollableNode) {
            state = this@ScrollableElement.state
            orientation = this@ScrollableElement.orientation
            reverseDirection = this@ScrollableElement.reverseDirection
            overscrollEffect = this@ScrollableElement.overscrollEffect
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollableElement) return false
        // overscrollEffect is compared by identity, so two equal but distinct instances make the
        // elements unequal. The other fields use equals.
        return state == other.state && orientation == other.orientation && reverseDirection == other.reverseDirection && overscrollEffect === other.overscrollEffect
    }

    override fun hashCode(): Int {
        // The fields are mixed with a multiplier of 31, in the same order as in equals, and
        // overscrollEffect's hash is added last without being multiplied.
        var result = state.hashCode()
        result = 31 * result + orientation.hashCode()
        result = ComposeHelpers.hashBoolean(31 * result, 31, reverseDirection)
        result += overscrollEffect.hashCode()
        return result
    }
}
