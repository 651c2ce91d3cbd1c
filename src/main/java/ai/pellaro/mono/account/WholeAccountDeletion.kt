package ai.pellaro.mono.account

import app.actions2.WholeDeletionStore

/**
 * Whole-account deletion, kept in [store].
 */
class WholeAccountDeletion(val store: WholeDeletionStore) {
}
