/*
 * Runs suspend work started from the UI against repositories reachable from SyncManager, then
 * writes each outcome into the Compose state, MessageJson or list state it is given. The three
 * secondary constructors each bind sendReply, removeFile or adjustCount into the private action
 * field. When a coroutine launcher calls invoke with its continuation, invoke starts that block.
 * The other suspend methods are called directly, and each updates its state only after its
 * repository call returns. An instance built with the single-argument constructor has no action,
 * so calling invoke on it throws.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.MessageJson
import app.chat.SyncManager
import app.chat.ChatUiState
import app.files2.BookFile
import app.model2.FileMade
import app.model2.VaultOffer
import app.model2.LocalAsk
import app.model2.EnumKind
import app.actions3.InboundReply
import app.actions3.OwnSend
import app.actions3.OwnSendHelper
import app.work.WorkItem
import app.work.WorkMedia
import app.work.WorkAsk
import app.work.WorkAskAsset
import wallet.WalletRepository
import wallet.ReaderState
import androidx.compose.foundation.lazy.LazyListState
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.actions3.InboundCard

/**
 * Suspend actions launched from the UI; each one writes its outcome
 * into the state it is given.
 */
internal class MultiStepSuspendLambda(
    private val syncManager: SyncManager,
) : Function2<Any?, Any?, Any?> {
    /** The action a launched instance runs (see the constructors below). */
    private var action: (suspend () -> Unit)? = null

    /** Kind 4, as the chat's send launches it: sends [text] as the reply to [reply] in [messages]. */
    constructor(syncManager: SyncManager, reply: InboundReply, text: String, messages: MessageJson, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(syncManager) {
        // The lambda only captures the arguments, so nothing is sent until invoke starts it.
        action = { sendReply(messages, reply, text) }
    }

    /** Kind 7, a works media row's Remove (app.chat.ActionDispatcher2 case 15): [removeFile]. */
    constructor(syncManager: SyncManager, item: WorkItem, media: WorkMedia, flag: MutableState<Any?>, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(syncManager) {
        // The flag arrives as MutableState<Any?>. The cast lets removeFile write false into it
        // without a runtime check.
        @Suppress("UNCHECKED_CAST")
        action = { removeFile(item, media, flag as MutableState<Boolean>) }
    }

    /** Kind 8, a counted media row's Remove (app.chat.ActionDispatcher2 case 16): [adjustCount]. */
    constructor(syncManager: SyncManager, media: WorkMedia, count: MutableIntState, flag: MutableState<Any?>, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(syncManager) {
        @Suppress("UNCHECKED_CAST")
        action = { adjustCount(media, count, flag as MutableState<Boolean>) }
    }

    /** Runs the constructor's action as a suspend block (launch hands in its scope and continuation). */
    override fun invoke(value: Any?, completion: Any?): Any? {
        // The action is null only for an instance built with the primary constructor, and in that
        // case invoke fails before any work starts.
        val block = action ?: throw IllegalStateException("no action to launch")
        // startCoroutineUninterceptedOrReturn runs the block on the caller's thread up to its
        // first suspension. It returns either the block's result or COROUTINE_SUSPENDED. The value
        // argument is ignored.
        @Suppress("UNCHECKED_CAST")
        return block.startCoroutineUninterceptedOrReturn(completion as kotlin.coroutines.Continuation<Unit>)
    }

    /** Sends [text] as the answer to the inbound card [reply] names; the card comes back into the chat, or the problem shows. */
    suspend fun sendReply(messages: MessageJson, reply: InboundReply, text: String) {
        // actOnCard returns a pair that is destructured here. The pair is keyed by the card's
        // originalId and carries the "send_edited" action with the typed text.
        val (card, error) = syncManager.commsRepository.actOnCard(reply.originalId, "send_edited", text)
        // replying is cleared only on success, so after a failed send the reply stays in place
        // next to replyProblem. If card and error are both null, nothing changes.
        if (card != null) {
            messages.updateReference(card)
            messages.state.value = messages.state.value.copy(replying = null)
        } else if (error != null) {
            messages.state.value = messages.state.value.copy(replyProblem = OwnSendHelper.errorMessage(error))
        }
    }

    /**
     * Looks up the file record by fileId and downloads it. The bitmap is written only when a file
     * exists on disk. When the lookup or download yields nothing, photoState keeps its old value.
     */
    suspend fun loadPhoto(
        media: FileMade,
        photoState: MutableState<Bitmap?>,
    ) {
        val bookFile: BookFile? = syncManager.fileRepository.fetchFile(media.fileId)
        val file = if (bookFile == null) {
            null
        } else {
            syncManager.fileRepository.downloadFile(bookFile, true)
        }
        if (file != null && file.exists()) {
            // decodeFile gives null for undecodable data, and the catch also turns anything it
            // throws into null. A file that cannot be read therefore still replaces the old bitmap
            // with null.
            val bitmap: Bitmap? = try {
                BitmapFactory.decodeFile(file.absolutePath)
            } catch (error: Throwable) {
                null
            }
            photoState.value = bitmap
        }
    }

    suspend fun checkVaultOffer(
        offer: VaultOffer,
        state: MutableState<String>,
        fieldValues: MutableList<String>,
    ) {
        // A blank credId returns before any repository call is made.
        if (offer.credId.isBlank()) {
            return
        }
        // A null status leaves both the state and fieldValues untouched. "open" and "asked" also
        // change nothing. "ready" clears the fields and sets "ready". Any other non-null status
        // clears the fields and sets "expired".
        val status: String? = syncManager.vaultRepository.fetchState(offer.credId)
        if (status != null) {
            when (status) {
                "open", "asked" -> {
                    Unit
                }
                "ready" -> {
                    fieldValues.clear()
                    state.value = "ready"
                }
                else -> {
                    fieldValues.clear()
                    state.value = "expired"
                }
            }
        }
    }

    suspend fun loadOriginalDetail(
        offer: InboundReply,
        state: MutableState<InboundCard?>,
    ) {
        val detail = syncManager.commsRepository.fetchOriginalDetail(offer.originalId)
        state.value = detail
    }

    suspend fun refreshReady(
        messages: MessageJson,
        scheduler: LazyListState,
        uiState: State<ChatUiState>,
        pendingFilter: State<String?>,
    ) {
        // All three conditions must hold. For example, unreadCount 3 with no selection and no
        // pending filter scrolls to the top, while unreadCount 0 does nothing. The stored position
        // is reset to index 0 and offset 0 before the suspending scroll.
        if (uiState.value.unreadCount > 0 && uiState.value.selection == null && pendingFilter.value == null) {
            messages.atEnd = true
            messages.scrollIndex = 0
            messages.scrollOffset = 0
            scheduler.scrollToItem(0)
        }
    }

    suspend fun sendEditedReply(
        messages: MessageJson,
        sent: OwnSend,
        reply: String,
    ) {
        // This works like sendReply but is keyed by the sent message's uri. On success it calls
        // setAnnotation(null, "") instead of clearing replying.
        val result = syncManager.commsRepository.actOnCard(sent.uri, "send_edited", reply)
        val card = result.first
        val error = result.second
        if (card != null) {
            messages.updateReference(card)
            messages.setAnnotation(null, "")
        } else if (error != null) {
            val s = OwnSendHelper.errorMessage(error)
            val state = messages.state
            state.value = state.value.copy(replyProblem = s)
        }
    }

    suspend fun refreshSnapshot(
        messages: MessageJson,
        shopId: String?,
        layoutState: MutableState<String>,
    ) {
        // The network refresh always runs. Shop cards are listed afterwards only when a shopId is
        // given and the layout value is one of the three roles.
        messages.refreshFromNetwork(syncManager, 30)
        if (shopId == null) {
            return
        }
        val pending = layoutState.value
        if (pending !in setOf("host", "ledger", "regulars")) {
            return
        }
        // The listed cards are not kept here.
        syncManager.shop.listCards(shopId, role = pending)
    }

    suspend fun answerAsk(
        ask: LocalAsk,
        kind: EnumKind,
        flag: MutableState<Boolean>,
    ) {
        // If answerClaim throws, the flag stays true.
        syncManager.answerClaim(ask, kind)
        flag.value = false
    }

    suspend fun removeFile(
        item: WorkItem,
        id: WorkMedia,
        flag: MutableState<Boolean>,
    ) {
        // The Boolean result of removeMedia is ignored here, unlike in adjustCount.
        syncManager.workRepository.removeMedia(id.id)
        flag.value = false
    }

    suspend fun adjustCount(
        media: WorkMedia,
        count: MutableIntState,
        flag: MutableState<Boolean>,
    ) {
        val inDraft = syncManager.workRepository.removeMedia(media.id)
        // The count drops only when the repository removed the media, and it never goes below zero.
        // For example, 1 becomes 0, and 0 stays 0.
        if (inDraft && count.intValue > 0) {
            val next = count.intValue - 1
            count.intValue = if (next >= 0) next else 0
        }
        // The flag is cleared whether or not anything was removed.
        flag.value = false
    }

    suspend fun revokeAsset(
        ask: WorkAsk,
        asset: WorkAskAsset,
        flag: MutableState<Boolean>,
    ) {
        val shopId = ask.workId
        val askId = ask.id
        // For example, asset id "a7" gives the update string "revoke:a7", sent with the work id
        // and the ask id.
        val s = "revoke:" + asset.id
        syncManager.workRepository.updateWork(shopId, askId, s)
        flag.value = false
    }

    suspend fun readWalletState(
        walletRepo: WalletRepository,
        onError: (String) -> Unit,
        busy: MutableState<Boolean>,
        message: MutableState<String>,
    ) {
        val (error, link) = walletRepo.startLink()
        // busy is cleared before the result is handled, so both branches run with busy already
        // false.
        busy.value = false
        if (error != null) {
            // An error goes to onError and leaves message as it was. Without an error, message
            // depends only on whether the link state is NotReady.
            onError(error)
        } else {
            message.value =
                if (link == ReaderState.NotReady) {
                    "The wallet isn't open yet."
                } else {
                    "Link didn't finish. Try again in a moment."
                }
        }
    }
}
