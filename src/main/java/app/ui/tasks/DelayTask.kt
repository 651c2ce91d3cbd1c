package app.ui.tasks

import app.ui.Expr
import app.ui.MathSymbols

/**
 * The text of one part of a formula, as MathSymbols.toPlainText joins them: [kind] 8 is an item of a
 * row, 9 a matrix row and 10 an aligned row (their cells separated by ", ").
 */
class DelayTask(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(item: Any?): CharSequence = when (kind) {
        8 -> MathSymbols.toPlainText(item as Expr)
        9, 10 -> (item as List<*>).joinToString(", ") { MathSymbols.toPlainText(it as Expr).trim() }
        else -> throw IllegalArgumentException("DelayTask kind $kind")
    }
}
