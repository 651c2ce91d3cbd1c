package ai.pellaro.mono.account

import app.actions2.OAuthClient
import app.actions2.WholeDeletionStore

/**
 * Whole-account deletion, kept in [store].
 */
class WholeAccountDeletion(val store: WholeDeletionStore) {
    /** MainActivity's browser link while it lives (the web steps of a deletion open through it). */
    @Volatile
    var linkRouter: OAuthClient? = null
}
