package app.ui

/** A run of formula text; [style] 8 is upright bold (\mathbf, \mathbb), 12 plain; [italic] for a variable's letter. */
class TextRun(@JvmField val value: String, @JvmField val style: Int, @JvmField val italic: Boolean) : Expr

/** \frac (with its bar) or the inside of \binom (without). */
class Fraction(@JvmField val num: Expr, @JvmField val den: Expr, @JvmField val showBar: Boolean) : Expr

/** \sqrt[degree]{inner}. */
class SqrtNode(@JvmField val degree: Expr?, @JvmField val inner: Expr) : Expr

/** A base with a superscript and/or a subscript. */
class Script(@JvmField val base: Expr, @JvmField val sup: Expr?, @JvmField val sub: Expr?) : Expr

/** \left … \right, or a \binom's parentheses. */
class Delimited(@JvmField val left: String, @JvmField val right: String, @JvmField val inner: Expr) : Expr
