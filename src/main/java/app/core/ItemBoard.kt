package app.core

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableStateOf
import app.mail.ReplyDraft

/** A board of items that can be dragged (app.actions2.SwitchingLambda's choice 3): its items by id and its scroll offset. */
class ItemBoard(val items: List<Item>, val scroll: MutableFloatState) {
    class Item(val id: String)
}

/** The shared items' import (choice 22): whether it is under way and the items still waiting. */
data class ImportState(val importing: Boolean, val pending: List<Any?>) {
    companion object {
        /** The compiled `copy`: the same state with [importing] and [pending] replaced. */
        @JvmStatic
        fun copyOf(state: ImportState, importing: Boolean, pending: List<Any?>): ImportState = state.copy(importing = importing, pending = pending)
    }
}

/** A mail account's reply composer (choice 21, SyncManager.composerFor): the reply begun and the sender it answers. */
class MailComposer {
    val reply = mutableStateOf<ReplyDraft?>(null)
    var senderId: String = ""

    fun startReply(draft: ReplyDraft, senderId: String) {
        this.senderId = senderId
        reply.value = draft
    }
}
