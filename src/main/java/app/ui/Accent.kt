package app.ui

/** An accent of the given [kind] applied to an [inner] expression. */
data class Accent(val kind: String, val inner: Expr) : Expr
