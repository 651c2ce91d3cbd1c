package app.main

/**
 * A link to one shop, as MainActivity reads it from `mono://page/shop/<id>`: [id] is the shop's id. Opening it reads
 * the shop and its open cards (`ShopRepository.open`) while its home shows.
 */
data class ShopLink(val id: String)
