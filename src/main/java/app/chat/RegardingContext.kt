/*
 * Holds a kind, label and title, plus optional matter and reference ids.
 */
package app.chat

data class RegardingContext(
    val kind: String,
    val label: String,
    val title: String,
    val matterId: String? = null,
    val refId: String? = null,
)
