/*
 * Holds an address with a purpose string; equality compares both fields.
 */
package app.ui

data class SelfEmailReach(
    val address: String,
    val purpose: String,
)
