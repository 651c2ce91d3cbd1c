// Stand-in for Google Play Billing (it can't be had here: there is no Play Store). A purchase answers unpaid — it
// doesn't go through — unless a test's own call (pay) said that the next purchase of a product goes through, with
// the purchase token it names. Nothing is ever paid by a start, a setting or the app itself, and the server still
// verifies the token (on the backend stand-in, ShopRoutes.purchase is the store's side of it).
package stubs.billing

import android.app.Activity

object PlayBilling {
    private val paid = HashMap<String, String>()

    /** A test's own call: the next purchase of [productId] goes through with [purchaseToken]. */
    fun pay(productId: String, purchaseToken: String) = synchronized(paid) { paid[productId] = purchaseToken }

    /** Buys [productId] from [activity]: the purchase's token, or null when it didn't go through. */
    fun purchase(activity: Activity?, productId: String): String? = synchronized(paid) { paid.remove(productId) }
}
