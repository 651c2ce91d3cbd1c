package app.actions2

import ai.pellaro.mono.account.WholeAccountDeletion
import app.model2.MonoApiClient
import app.model2.SessionStore

/**
 * The account: sign-in state, sign-out and the account's deep links. MonoApp makes one.
 * Each part adds the members its files call inside its own region.
 */
class AuthRepository(
    val api: MonoApiClient,
    val deviceLedger: ledger.MonoApiClient,
    deletionStore: WholeDeletionStore,
) {
    // region start

    /** Whole-account deletion; SyncManager keeps it as `account`. */
    val accountManager = WholeAccountDeletion(deletionStore)

    /** The session whose [SessionStore.authStateFlow] the UI follows. */
    val session: SessionStore get() = api.auth

    /** Set by MonoApp: how many derived-secret attempts this install has left. */
    var maxAttempts: () -> Int = { 0 }

    /** Set by MonoApp: whether this device counts as linked to the account. */
    var isDeviceLinked: () -> Boolean = { false }

    /** Set by MonoApp: what to wipe once the retry limit is reached. */
    var onRetryLimit: () -> Unit = {}

    /**
     * Handlers for the links that come back into the app (mono://wallet, mono://connections): each part that owns
     * such a link adds its repository's handler where it creates the repository; the first that takes the link wins.
     */
    val deepLinkHandlers = mutableListOf<suspend (String) -> Boolean>()

    /** Hands a link that came back into the app to whoever owns it. */
    suspend fun handleDeepLink(url: String) {
        for (handler in deepLinkHandlers.toList()) if (handler(url)) return
    }

    /** Ends the session: the UI goes back to the sign-in content. */
    fun signOut() {
        session.clear()
    }

    /** Drops the device's private key from the vault, so a later sign-in registers a new one. */
    fun clearResidualPrivateKey() {
        val keys = api.keyStore
        synchronized(keys.lock) {
            keys.cachedKey = null
            keys.keyStore.prefs.edit().remove(keys.keyAlias).commit()
        }
    }

    // endregion

    // region push

    // endregion

    // region account

    // endregion

    // region chat

    // endregion

    // region brain

    // endregion

    // region files

    // endregion

    // region works

    // endregion

    // region shop

    // endregion

    // region wallet

    // endregion

    // region connections

    // endregion

    // region talk

    // endregion

    // region phone

    // endregion

    // region assist

    // endregion
}
