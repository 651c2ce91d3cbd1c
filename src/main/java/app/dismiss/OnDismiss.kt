package app.dismiss

import app.ui.ChatSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The chats dismissed from a chat list, by slug. Written from its only caller, app.actions2.ActionTask kinds 2-4
 * (a chat's sheet or menu closing with its choice fixed as [onDismiss]'s flag); no file says more.
 */
val dismissedChats = MutableStateFlow<Set<String>>(emptySet())

/** Dismisses [chat] (flag true) or brings it back (flag false), in [scope]. */
fun onDismiss(scope: CoroutineScope, chat: ChatSummary, flag: Boolean) {
    scope.launch {
        dismissedChats.update { if (flag) it + chat.slug else it - chat.slug }
    }
}
