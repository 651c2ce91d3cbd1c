package app.chat


import androidx.compose.ui.layout.Placeable
/**
 * Kind 0 maps a code to its label, kind 1 calls l and any other kind calls j for every item.
 */
internal class ItemHandler(val kind: Int, val items: ArrayList<Any?>) : (Any?) -> Any? {

    override operator fun invoke(input: Any?): Any {
        return when (this.kind) {
            0 -> {
                val code = input as String
                // label of the matching entry, else the code with its first letter in upper case
                val match = this.items.firstOrNull { (it as LabeledCode).code == code } as LabeledCode?
                match?.label ?: code.replaceFirstChar { it.uppercaseChar() }
            }

            1 -> {
                val scope = input as Placeable.PlacementScope
                for (item in this.items) {
                    with(scope) { (item as Placeable).place(0, 0) }
                }
                Unit
            }

            else -> {
                val scope = input as Placeable.PlacementScope
                for (item in this.items) {
                    with(scope) { (item as Placeable).placeRelative(0, 0) }
                }
                Unit
            }
        }
    }
}

/** A code with the label it shows as (ItemHandler's kind 0). */
data class LabeledCode(val code: String, val label: String)
