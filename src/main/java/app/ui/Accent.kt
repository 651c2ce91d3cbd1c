package app.ui

/** An accent of the given [kind] applied to an [inner] expression. */
data class Accent(@JvmField val kind: String, @JvmField val inner: Expr) : Expr
