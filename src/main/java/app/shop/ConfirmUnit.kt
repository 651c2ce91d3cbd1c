/*
 * Holds one booking confirmation's details; only the date is always present.
 */
package app.shop

data class ConfirmUnit(
    val date: String,
    val at: String?,
    val party: Int?,
    val roomType: String?,
    val nights: Int?,
    val slotMinutes: Int?,
)
