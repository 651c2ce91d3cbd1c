/*
 * A modifier element tied to one offset function: e builds a new OffsetPxNode holding that
 * function with rtlAware set, and f moves an existing node onto it. Equality compares the function
 * by reference, so two elements built from separate but identical lambdas are unequal, while
 * hashCode mixes in the constant rtlAware flag.
 */
package layout;

import kotlin.jvm.functions.Function1;

final class OffsetPxModifier extends e3.z0_2 {

    public final Function1 offset;

    public OffsetPxModifier(Function1 offset) {
        super();
        this.offset = offset;
    }

    @Override
    public final g2.o_2 e() {
        OffsetPxNode node = new OffsetPxNode();
        node.offset = this.offset;
        node.rtlAware = true;
        return node;
    }

    @Override
    public int hashCode() {
        int result = this.offset.hashCode();
        result = result * 31 + Boolean.hashCode(true);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            OffsetPxModifier that = null;
            if (other instanceof OffsetPxModifier) {
                that = (OffsetPxModifier) other;
            }

            if (that == null) {
                return false;
            } else if (this.offset != that.offset) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final void f(g2.o_2 node) {
        OffsetPxNode offsetNode = (OffsetPxNode) node;
        Function1 previousOffset = offsetNode.offset;
        Function1 currentOffset = this.offset;
        // The call on e3.m_2.v(node) runs only when the node's function differs by reference or
        // its rtlAware was off; both fields are overwritten afterwards either way.
        if (previousOffset != currentOffset || !offsetNode.rtlAware) {
            e3.m_2.v(offsetNode).U(false);
        }

        offsetNode.offset = currentOffset;
        offsetNode.rtlAware = true;
    }

    @Override
    public String toString() {
        return "OffsetPxModifier(offset=" + this.offset + ", rtlAware=" + true + ')';
    }
}
