package app.actions2

object ProviderResolver {
    /**
     * Either argument can pick a store. Checks run in order, so Play wins when both match, and
     * unmatched input gives UnknownStore.
     */
    fun resolveProvider(availabilityId: String?, availabilityStore: String?): StoreType {
        if (availabilityId == "google_play" || availabilityStore == "google") {
            return StoreType.PlayStore
        }
        if (availabilityId == "apple_iap" || availabilityStore == "apple") {
            return StoreType.ElsewhereApple
        }
        if (availabilityId == "stripe_web" || availabilityStore == "web") {
            return StoreType.ElsewhereWeb
        }
        if (availabilityId == "grant_pellaro") {
            return StoreType.Gift
        }
        return StoreType.UnknownStore
    }
}
