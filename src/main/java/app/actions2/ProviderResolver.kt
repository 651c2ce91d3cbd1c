/*
 * Maps an availability id or store string to a store type, checking Google Play, then Apple, then
 * web, then the grant id, and returning UnknownStore when nothing matches.
 */
package app.actions2

object ProviderResolver {
    fun resolveProvider(availabilityId: String?, availabilityStore: String?): StoreType {
        // Either argument alone is enough, and earlier checks win: id "apple_iap" with store
        // "google" gives PlayStore.
        if (availabilityId == "google_play" || availabilityStore == "google") {
            return PlayStore.INSTANCE
        }
        if (availabilityId == "apple_iap" || availabilityStore == "apple") {
            return ElsewhereApple.instance
        }
        if (availabilityId == "stripe_web" || availabilityStore == "web") {
            return ElsewhereWeb.INSTANCE
        }
        if (availabilityId == "grant_pellaro") {
            return Gift.INSTANCE
        }
        return UnknownStore.INSTANCE
    }
}
