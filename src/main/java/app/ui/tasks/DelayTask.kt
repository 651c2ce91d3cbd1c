package app.ui.tasks

import app.ui.Expr
import app.ui.MathSymbols

/**
 * The text of one part of a formula, as MathSymbols.toPlainText joins them: [kind] 8 is an item of a
 * row, 9 a matrix row and 10 an aligned row (their cells separated by ", "). Kinds 16 to 23 are the lazy-list keys
 * of RiverScreen's sections: a shop card, a choice, a title, a pick, a running follow, a person, a follow of the
 * rest and a hand-off note.
 */
class DelayTask(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(item: Any?): CharSequence = when (kind) {
        8 -> MathSymbols.toPlainText(item as Expr)
        9, 10 -> (item as List<*>).joinToString(", ") { MathSymbols.toPlainText(it as Expr).trim() }
        16 -> "shop_card:" + (item as app.shop.ListingState).name
        17 -> "choice:" + (item as app.chat.Choice).choiceId
        18 -> "title:" + (item as Pair<*, *>).first
        19 -> "pick:" + (item as app.chat.Choice).choiceId
        20 -> "dock:" + (item as app.chat.Wake).runId
        21 -> "born:" + (item as app.chat.Born).slug
        22 -> "more:" + (item as app.chat.Wake).runId
        23 -> (item as app.chat.HandNote).handKey
        else -> throw IllegalArgumentException("DelayTask kind $kind")
    }
}
