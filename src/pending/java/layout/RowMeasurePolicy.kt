/*
 * Lays out children in a row, with spacing taken from horizontalArrangement.spacing() passed
 * through scope.h0. The four sizing methods share one weight rule: weight 0 counts a child at its
 * own size, a positive weight takes a proportional share, and a negative weight is skipped. a and
 * e sum the children along the row, f and g return the largest cross-axis value after splitting a
 * given row size, and h passes the whole child list to LanguageTag.measure. Equality is by value.
 */
package layout


import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
public class RowMeasurePolicy(
    public val horizontalArrangement: SessionState,
    public val verticalAlignment: Alignment.Vertical
): MeasurePolicy, TierPolicy {

    override fun c(
        totalSize: Int,
        scope: MeasureScope,
        sizes: IntArray,
        outPositions: IntArray
    ) {
        // Fills outPositions with one position per entry of sizes, using the scope's layout
        // direction; nothing is returned.
        horizontalArrangement.arrange(scope, totalSize, sizes, scope.layoutDirection, outPositions)
    }

    override fun a(
        scope: c3.o_2,
        list: List<c3.n0_2>,
        crossAxisSize: Int
    ): Int {
        val spacing = scope.h0(horizontalArrangement.spacing())
        if (list.isEmpty()) {
            return 0
        }
        // Each weighted child implies a size per unit of weight, and the largest unit is kept so
        // that this unit times the total weight covers every weighted child.
        var maxWeightUnit = 0
        var fixedSpace = 0
        var totalWeight = 0f
        for (index in 0 until list.size) {
            val child = list[index]
            val weight = LanguageTag.weight(LanguageTag.rowColumnParentData(child))
            val size = child.x(crossAxisSize)
            if (weight == 0f) {
                fixedSpace += size
            } else if (weight > 0f) {
                totalWeight += weight
                // Float division then rounding: size 40 at weight 2f gives 20, size 10 at weight
                // 1f gives 10, so the max is 20.
                maxWeightUnit = Math.max(maxWeightUnit, Math.round(size / weight))
            }
        }
        // Adding a fixed child of 30: round(20 * 3f) + 30 = 90, and with spacing 8 between three
        // children the result is 2 * 8 + 90 = 106.
        val mainAxisSpace = Math.round(maxWeightUnit * totalWeight) + fixedSpace
        return (list.size - 1) * spacing + mainAxisSpace
    }

    override fun b(
        placeables: Array<Placeable?>,
        scope: MeasureScope,
        mainAxisPositions: IntArray,
        mainAxisLayoutSize: Int,
        crossAxisLayoutSize: Int,
        crossAxisOffsets: IntArray?,
        lineIndex: Int,
        startIndex: Int,
        endIndex: Int
    ): c3.p0_2 {
        // The placement is built from the placeables, this policy, the cross-axis size and the
        // main-axis positions.
        val placement = g1.o0_2(placeables, this, crossAxisLayoutSize, mainAxisPositions)
        return scope.z0(mainAxisLayoutSize, crossAxisLayoutSize, emptyMap(), placement)
    }

    override fun d(
        mainAxisMin: Int,
        mainAxisMax: Int,
        crossAxisMax: Int,
        prioritize: Boolean
    ): Long {
        // Both branches take the same arguments, with 0 as the third; prioritize only chooses
        // which helper builds the Long.
        if (!prioritize) {
            return b4.b_2.a(mainAxisMin, mainAxisMax, 0, crossAxisMax)
        }
        return com.google.android.gms.internal.auth.v0_2.x(mainAxisMin, mainAxisMax, 0, crossAxisMax)
    }

    /**
     * Repeats the sum of a, reading each child through child.r instead of child.x.
     */
    override fun e(
        scope: c3.o_2,
        list: List<c3.n0_2>,
        crossAxisSize: Int
    ): Int {
        val spacing = scope.h0(horizontalArrangement.spacing())
        if (list.isEmpty()) {
            return 0
        }
        var maxWeightUnit = 0
        var fixedSpace = 0
        var totalWeight = 0f
        for (index in 0 until list.size) {
            val child = list[index]
            val weight = LanguageTag.weight(LanguageTag.rowColumnParentData(child))
            val size = child.r(crossAxisSize)
            if (weight == 0f) {
                fixedSpace += size
            } else if (weight > 0f) {
                totalWeight += weight
                maxWeightUnit = Math.max(maxWeightUnit, Math.round(size / weight))
            }
        }
        val mainAxisSpace = Math.round(maxWeightUnit * totalWeight) + fixedSpace
        return (list.size - 1) * spacing + mainAxisSpace
    }

    /**
     * Splits mainAxisSize in order: spacing first, then unweighted children in list order, then
     * weighted children from what is left, returning the largest child.c value; g repeats this
     * with child.X.
     */
    override fun f(
        scope: c3.o_2,
        list: List<c3.n0_2>,
        mainAxisSize: Int
    ): Int {
        val spacing = scope.h0(horizontalArrangement.spacing())
        if (list.isEmpty()) {
            return 0
        }
        var usedSpace = Math.min((list.size - 1) * spacing, mainAxisSize)
        var crossAxisMax = 0
        var totalWeight = 0f
        // Children without weight take their own main axis size first.
        for (index in 0 until list.size) {
            val child = list[index]
            val weight = LanguageTag.weight(LanguageTag.rowColumnParentData(child))
            if (weight == 0f) {
                // An unbounded size (Int.MAX_VALUE) stays unbounded; otherwise each unweighted
                // child is capped by whatever the spacing and earlier children left.
                val remaining = if (mainAxisSize == Int.MAX_VALUE) Int.MAX_VALUE else mainAxisSize - usedSpace
                val childMainAxis = Math.min(child.x(Int.MAX_VALUE), remaining)
                usedSpace += childMainAxis
                crossAxisMax = Math.max(crossAxisMax, child.c(childMainAxis))
            } else if (weight > 0f) {
                totalWeight += weight
            }
        }
        val weightUnitSpace = if (totalWeight == 0f) {
            0
        } else if (mainAxisSize == Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else {
            // Example: size 100, spacing 8, three children, one unweighted child of 30: usedSpace
            // 16 + 30 = 46, leaving 54; weights 1 and 3 give round(54 / 4f) = 14 per unit, so
            // shares of 14 and 42.
            Math.round(Math.max(mainAxisSize - usedSpace, 0) / totalWeight)
        }
        // Weighted children share the rest in proportion to their weight.
        for (index in 0 until list.size) {
            val child = list[index]
            val weight = LanguageTag.weight(LanguageTag.rowColumnParentData(child))
            if (weight > 0f) {
                // Int.MAX_VALUE passes through unscaled; a bounded unit is multiplied and rounded,
                // so shares need not add up to the leftover: leftover 5 with weights 1 and 1 gives
                // unit 3 and shares totalling 6.
                crossAxisMax = Math.max(
                    crossAxisMax,
                    child.c(if (weightUnitSpace != Int.MAX_VALUE) Math.round(weightUnitSpace * weight) else Int.MAX_VALUE)
                )
            }
        }
        return crossAxisMax
    }

    override fun g(
        scope: c3.o_2,
        list: List<c3.n0_2>,
        mainAxisSize: Int
    ): Int {
        val spacing = scope.h0(horizontalArrangement.spacing())
        if (list.isEmpty()) {
            return 0
        }
        var usedSpace = Math.min((list.size - 1) * spacing, mainAxisSize)
        var crossAxisMax = 0
        var totalWeight = 0f
        // Children without weight take their own main axis size first.
        for (index in 0 until list.size) {
            val child = list[index]
            val weight = LanguageTag.weight(LanguageTag.rowColumnParentData(child))
            if (weight == 0f) {
                val remaining = if (mainAxisSize == Int.MAX_VALUE) Int.MAX_VALUE else mainAxisSize - usedSpace
                val childMainAxis = Math.min(child.x(Int.MAX_VALUE), remaining)
                usedSpace += childMainAxis
                crossAxisMax = Math.max(crossAxisMax, child.X(childMainAxis))
            } else if (weight > 0f) {
                totalWeight += weight
            }
        }
        val weightUnitSpace = if (totalWeight == 0f) {
            0
        } else if (mainAxisSize == Int.MAX_VALUE) {
            Int.MAX_VALUE
        } else {
            Math.round(Math.max(mainAxisSize - usedSpace, 0) / totalWeight)
        }
        // Weighted children share the rest in proportion to their weight.
        for (index in 0 until list.size) {
            val child = list[index]
            val weight = LanguageTag.weight(LanguageTag.rowColumnParentData(child))
            if (weight > 0f) {
                crossAxisMax = Math.max(
                    crossAxisMax,
                    child.X(if (weightUnitSpace != Int.MAX_VALUE) Math.round(weightUnitSpace * weight) else Int.MAX_VALUE)
                )
            }
        }
        return crossAxisMax
    }

    /**
     * Hands the four constraint values, the spacing, a null-filled Placeable array with one slot
     * per measurable, start 0 and end measurables.size to LanguageTag.measure, whose result is
     * returned.
     */
    override fun h(
        scope: MeasureScope,
        measurables: List<c3.n0_2>,
        constraints: Long
    ): c3.p0_2 {
        return LanguageTag.measure(
            this,
            b4.a_2.j(constraints),
            b4.a_2.i(constraints),
            b4.a_2.h(constraints),
            b4.a_2.g(constraints),
            scope.h0(horizontalArrangement.spacing()),
            scope,
            measurables,
            arrayOfNulls<Placeable>(measurables.size),
            0,
            measurables.size,
            null,
            0
        )
    }

    override fun i(placeable: Placeable): Int = placeable.i

    override fun j(placeable: Placeable): Int = placeable.j

    /**
     * Compares both constructor values, so policies built from equal arrangement and alignment are
     * equal; hashCode uses the same two values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RowMeasurePolicy) return false

        if (horizontalArrangement != other.horizontalArrangement) return false
        if (verticalAlignment != other.verticalAlignment) return false

        return true
    }

    override fun hashCode(): Int {
        return horizontalArrangement.hashCode() * 31 + verticalAlignment.hashCode()
    }

    override fun toString(): String {
        return "RowMeasurePolicy(horizontalArrangement=$horizontalArrangement, " +
                "verticalAlignment=$verticalAlignment)"
    }
}
