/*
 * Value holder for an optional party limit, a minor-unit deposit, a currency and an optional
 * reason.
 */
package app.shop

data class OverAuthority(
    val limitParty: Int?,
    val depositMinor: Long?,
    val currency: String,
    val reason: String?,
)
