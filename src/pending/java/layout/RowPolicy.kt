package layout

public val DefaultRowMeasurePolicy = RowMeasurePolicy(Arrangements.Default, g2.c_2.r)

/**
 * Returns the shared default policy for the default arrangement and alignment; otherwise keeps one
 * policy per arrangement/alignment pair in the composer's slot table.
 */
public fun rememberRowMeasurePolicy(
    horizontalArrangement: SessionState,
    verticalAlignment: g2.g_2,
    composer: s1.p_2,
    changed: Int
): RowMeasurePolicy {
    // The default arrangement and alignment always return the one shared instance, so no new
    // policy is built or stored for them.
    if (horizontalArrangement == Arrangements.Default && verticalAlignment == g2.c_2.r) {
        composer.b0(-1073830487)
        composer.q(false)
        return DefaultRowMeasurePolicy
    }
    composer.b0(-1073779616)
    // A key counts as changed when the caller's flags say so or the composer sees a new value.
    val invalid = (((changed and 0xe) xor 6) > 4 && composer.g(horizontalArrangement) || (changed and 6) == 4) or
        (((changed and 0x70) xor 0x30) > 32 && composer.g(verticalAlignment) || (changed and 0x30) == 32)
    var policy = composer.Q()
    // A new policy is built when either key counts as changed; otherwise the stored instance is
    // returned as-is.
    if (invalid || policy === s1.l_2.a) {
        policy = RowMeasurePolicy(
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = verticalAlignment
        )
        composer.k0(policy)
    }
    // This cast assumes the stored value is always a RowMeasurePolicy.
    val rowMeasurePolicy = policy as RowMeasurePolicy
    composer.q(false)
    return rowMeasurePolicy
}
