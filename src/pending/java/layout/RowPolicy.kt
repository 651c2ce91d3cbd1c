package layout


import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
public val DefaultRowMeasurePolicy = RowMeasurePolicy(Arrangements.Default, Alignment.Top)

/**
 * Returns the shared default policy for the default arrangement and alignment; otherwise keeps one
 * policy per arrangement/alignment pair in the composer's slot table.
 */
public fun rememberRowMeasurePolicy(
    horizontalArrangement: SessionState,
    verticalAlignment: Alignment.Vertical,
    composer: Composer,
    changed: Int
): RowMeasurePolicy {
    // The default arrangement and alignment always return the one shared instance, so no new
    // policy is built or stored for them.
    if (horizontalArrangement == Arrangements.Default && verticalAlignment == Alignment.Top) {
        composer.startReplaceGroup(-1073830487)
        composer.endReplaceGroup()
        return DefaultRowMeasurePolicy
    }
    composer.startReplaceGroup(-1073779616)
    // A key counts as changed when the caller's flags say so or the composer sees a new value.
    val invalid = (((changed and 0xe) xor 6) > 4 && composer.changed(horizontalArrangement) || (changed and 6) == 4) or
        (((changed and 0x70) xor 0x30) > 32 && composer.changed(verticalAlignment) || (changed and 0x30) == 32)
    var policy = composer.rememberedValue()
    // A new policy is built when either key counts as changed; otherwise the stored instance is
    // returned as-is.
    if (invalid || policy === Composer.Empty) {
        policy = RowMeasurePolicy(
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment
        )
        composer.updateRememberedValue(policy)
    }
    // This cast assumes the stored value is always a RowMeasurePolicy.
    val rowMeasurePolicy = policy as RowMeasurePolicy
    composer.endReplaceGroup()
    return rowMeasurePolicy
}
