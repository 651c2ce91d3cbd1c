package app.chat

import android.content.Context

/**
 * The services object: one per app, made by MonoApp, holding the repositories and the state the screens share.
 * Each part adds the members its files call inside its own region.
 */
class SyncManager(val context: Context) {
    // region start

    // endregion

    // region push

    /**
     * The items [ids] were answered from their notifications: the notifications tagged with them
     * go (an action's own result note is untagged and stays).
     */
    fun handlePendingNotifications(ids: List<String>) {
        app.compose.widget.ComposeHelpers.removeNotificationsByTag(ids, context)
    }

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
