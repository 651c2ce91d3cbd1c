/*
 * A serializable summary of a shop's next booking; only guest is non-null.
 */
package app.shop

import kotlinx.serialization.Serializable

@Serializable
data class ShopNextBooking(
    val at: String?,
    val guest: String,
    val party: Int?,
    val wish: String?,
    val roomType: String?,
    val nights: Int?,
    val slotMinutes: Int?,
)
