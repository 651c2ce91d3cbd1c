package app.ui

/** A big operator such as Σ or ∫ with optional lower and upper limits. */
data class BigOperator(
    val symbol: String,
    val lower: Expr?,
    val upper: Expr?,
    val isIntegral: Boolean,
) : Expr
