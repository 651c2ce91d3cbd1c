/*
 * Creates and updates ValueNodes driven by the update function: e returns a node whose inherited,
 * provided and computed values all start at LanguageTag.DefaultValue, and f installs a new
 * function and recomputes. Equality and hashing rest on that function instance alone.
 */
package layout


import kotlin.jvm.functions.Function1
/** Creates [ValueNode]s whose computed value is produced by [update]. */
internal class LayoutNodeElement(
    val update: Function1<ValueSource, NodeValue>
) : e3.z0_2<ValueNode>() {
    override fun e(): ValueNode {
        val defaultValue = LanguageTag.DefaultValue
        val node = ValueNode()
        node.inherited = defaultValue
        node.provided = defaultValue
        node.computed = defaultValue
        node.calculation = update
        return node
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LayoutNodeElement) return false
        // Compared by reference, so a new but identical-looking function instance makes the
        // elements unequal.
        return update === other.update
    }

    // Recomputes the node's value only when the function itself was replaced.
    override fun f(node: ValueNode) {
        val current = node.calculation
        if (current !== update) {
            node.calculation = update
            val source = node.source
            // Without a source nothing is computed yet, and onValueChanged runs only when the new
            // value differs.
            if (source != null) {
                val value = update.invoke(source)
                if (value != node.computed) {
                    node.computed = value
                    node.onValueChanged()
                }
            }
        }
    }

    override fun hashCode(): Int = update.hashCode()
}
