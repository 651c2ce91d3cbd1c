/*
 * Mutable per-child settings, defaulting to weight 0f, fill true and null alignment and flow data.
 */
package layout

public data class RowColumnParentData(
    var weight: Float = 0f,
    var fill: Boolean = true,
    var crossAxisAlignment: LanguageTag? = null,
    var flowLayoutData: Any? = null
)
