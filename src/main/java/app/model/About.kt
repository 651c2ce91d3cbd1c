/*
 * Groups a kind (default "shop"), optional work ids, shop id and crew id.
 */
package app.model

data class About(
    val kind: String = "shop",
    val workIds: List<String>? = null,
    val shopId: String?,
    val crewId: String,
)
