package app.ui

/** A big operator such as Σ or ∫ with optional lower and upper limits. */
data class BigOperator(
    @JvmField val symbol: String,
    @JvmField val lower: Expr?,
    @JvmField val upper: Expr?,
    val isIntegral: Boolean,
) : Expr
