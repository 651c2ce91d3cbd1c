package layout

import e3.d2_2
import e3.e2_2

import kotlin.jvm.functions.Function1
/**
 * Tree traversal step. Mode 0 hands [node]'s provided value down to each visited node; any other
 * mode takes the visited node's provided value as [node]'s inherited value and stops.
 */
public class NodeDataSetter(
    public val node: ValueNode,
    public val mode: Int
) : Function1<e2_2, Any> {
    override fun invoke(traversable: e2_2): Any {
        when (mode) {
            0 -> {
                val child = traversable as ValueNode
                val provided = node.provided
                // onValueChanged runs only on an actual change, so resending the same value does
                // nothing.
                if (child.inherited != provided) {
                    child.inherited = provided
                    child.onValueChanged()
                }
                // The walk skips below this child and continues with the rest of the tree.
                return d2_2.SkipSubtreeAndContinueTraversal
            }
            else -> {
                val provided = (traversable as ValueNode).provided
                node.inherited = provided
                // Returning false ends the traversal after the first visited node.
                return false
            }
        }
    }
}
