/*
 * Stores the arguments of one of three suspend saves in an array tagged with a kind. When invoked
 * with a coroutine scope, it casts them back and runs the matching save. Each save reports through
 * the MutableState holders and callbacks its caller passed in, so the caller reads the outcome
 * from those holders rather than from a return value. Each constructor's array order must match
 * the index casts in invoke, because each position is cast to a fixed type.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The saves its callers launch: a shop listing's submit (app.shop.ShopLaunchAction), and the vault's new item and
 * card values (app.ui.BookLoader). Each constructor takes one save's arguments and a null completion.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class SaveCoroutine private constructor(private val kind: Int, private val args: Array<Any?>) : suspend (CoroutineScope) -> Unit {
    /**
     * Kind 1 stores its values in parameter order, so a[0] is the uploader and a[7] is busy.
     */
    constructor(
        uploader: suspend (app.shop.ListingState, String, String?, String?) -> String?, listing: app.shop.ListingState, choice: String,
        photoName: String?, photoPath: String?, result: MutableState<Boolean>, laterHint: MutableState<Boolean>, busy: MutableState<Boolean>,
        completion: Continuation<*>?,
    ) : this(1, arrayOf(uploader, listing, choice, photoName, photoPath, result, laterHint, busy))

    /**
     * Kind 2 stores nine values, from offer at a[0] to errorText at a[8].
     */
    constructor(
        offer: app.model2.VaultOffer, sync: SyncManager, fields: LinkedHashMap<String, String>, labels: List<app.vault.VaultSlot>,
        pending: app.state.Clearable, saving: MutableState<Boolean>, status: MutableState<String>, walletNotice: MutableState<Boolean>,
        errorText: MutableState<String?>, completion: Continuation<*>?,
    ) : this(2, arrayOf(offer, sync, fields, labels, pending, saving, status, walletNotice, errorText))

    /**
     * Kind 3 stores nine values, from vault at a[0] to outcome at a[8].
     */
    constructor(
        vault: app.vault.VaultRepository, cardId: String, labels: List<app.vault.VaultSlot>, values: Map<String, String>,
        pending: app.state.Clearable, onReady: () -> Unit, inputText: MutableState<String>, loading: MutableState<Boolean>,
        outcome: MutableState<app.vault.LifecycleDispatcher>, completion: Continuation<*>?,
    ) : this(3, arrayOf(vault, cardId, labels, values, pending, onReady, inputText, loading, outcome))

    override suspend fun invoke(scope: CoroutineScope) {
        val a = args
        // Only the kinds 1, 2 and 3 are set by the constructors, and kind 3 is handled by else.
        when (kind) {
            1 -> uploadPhoto(a[0] as suspend (app.shop.ListingState, String, String?, String?) -> String?, a[1] as app.shop.ListingState, a[2] as String,
                a[3] as String?, a[4] as String?, a[5] as MutableState<Boolean>, a[6] as MutableState<Boolean>, a[7] as MutableState<Boolean>)
            2 -> saveVaultOffer(a[0] as app.model2.VaultOffer, a[1] as SyncManager, a[2] as LinkedHashMap<String, String>, a[3] as List<app.vault.VaultSlot>,
                a[4] as app.state.Clearable, a[5] as MutableState<Boolean>, a[6] as MutableState<String>, a[7] as MutableState<Boolean>, a[8] as MutableState<String?>)
            else -> updateVaultCard(a[0] as app.vault.VaultRepository, a[1] as String, a[2] as List<app.vault.VaultSlot>, a[3] as Map<String, String>,
                a[4] as app.state.Clearable, a[5] as () -> Unit, a[6] as MutableState<String>, a[7] as MutableState<Boolean>, a[8] as MutableState<app.vault.LifecycleDispatcher>)
        }
    }

    private suspend fun saveReaction(
        sync: app.chat.SyncManager,
        line: app.chat.RiverLine,
        reaction: String?,
        json: app.chat.MessageJson,
        key: String
    ) {
        try {
            val seg = line.seg
            val body = sync.apiClient.reactToMessage(line.turnId, reaction, seg)
            val text = if (seg != null && seg > 0) body.segmentTexts[seg] else body.text
            json.transformItem(key, LanguageTag(text ?: "", 2) as (RiverLine) -> RiverLine)
            json.saveSnapshot()
        } catch (_: Throwable) {
            // failures are ignored
        }
    }

    private suspend fun uploadPhoto(
        uploader: suspend (app.shop.ListingState, String, String?, String?) -> String?,
        listing: app.shop.ListingState,
        choice: String,
        photoName: String?,
        photoPath: String?,
        result: MutableState<Boolean>,
        laterHint: MutableState<Boolean>,
        busy: MutableState<Boolean>
    ) {
        try {
            // A null return counts as success, and any string counts as failure.
            val error = uploader(listing, choice, photoName, photoPath)
            result.value = error == null
            // The hint is set only on a failed upload of a VaultRequestCard with the choice
            // "later", and any success resets it to false.
            laterHint.value = !result.value && listing is app.shop.VaultRequestCard && choice == "later"
        } finally {
            // Busy is cleared in finally, so it drops even when the uploader throws, and the
            // exception still propagates.
            busy.value = false
        }
    }

    private suspend fun saveVaultOffer(
        offer: app.model2.VaultOffer,
        sync: app.chat.SyncManager,
        fields: LinkedHashMap<String, String>,
        labels: List<app.vault.VaultSlot>,
        pending: app.state.Clearable,
        saving: MutableState<Boolean>,
        status: MutableState<String>,
        walletNotice: MutableState<Boolean>,
        errorText: MutableState<String?>
    ) {
        val vault = sync.dataSync
        // a blank id means the item is new
        val result = if (offer.credId.isBlank()) {
            // A null kind defaults to "login".
            val kind = offer.kind ?: "login"
            val site = offer.service
            // A label that equals the service name is sent as null, so a label "Mail" for the
            // service "Mail" gives no label.
            val label = if (offer.label == site) null else offer.label
            vault.createVault(kind, site, label, labels, fields)
        } else {
            // An existing item gets only its field values updated, and labels is not passed here.
            vault.updateCardValues(offer.credId, fields)
        }
        // Saving is cleared as soon as the call returns, before any outcome is shown.
        saving.value = false
        when (result) {
            app.vault.LifecycleDispatcher.Ready -> {
                pending.clear()
                status.value = "ready"
                // Only an existing item has a cached key to drop, for example "vault-42" for the
                // credId "42", and the reload then runs for new and existing items alike.
                if (!offer.credId.isBlank()) {
                    sync.invalidateKeys(listOf("vault-" + offer.credId))
                }
                sync.reload(true)
            }

            // Expired clears pending like Ready does, but it neither invalidates keys nor reloads.
            app.vault.LifecycleDispatcher.Expired -> {
                pending.clear()
                status.value = "expired"
            }

            // The error outcomes below leave pending untouched and only set error text.
            app.vault.LifecycleDispatcher.Invalid -> errorText.value = "Check the fields and try again."
            // CardNumber is the only outcome that also raises the wallet notice.
            app.vault.LifecycleDispatcher.CardNumber -> {
                walletNotice.value = true
                errorText.value = "Cards go to your Wallet, not the Vault."
            }

            app.vault.LifecycleDispatcher.Offline -> errorText.value =
                "You're offline. Try again when you're back."

            app.vault.LifecycleDispatcher.Failed -> errorText.value = "Couldn't save right now. Try again in a moment."
        }
    }

    private suspend fun updateVaultCard(
        vault: app.vault.VaultRepository,
        cardId: String,
        labels: List<app.vault.VaultSlot>,
        values: Map<String, String>,
        pending: app.state.Clearable,
        onReady: () -> Unit,
        inputText: MutableState<String>,
        loading: MutableState<Boolean>,
        outcome: MutableState<app.vault.LifecycleDispatcher>
    ) {
        // Surrounding spaces are trimmed, so "  Bank  " becomes "Bank".
        val text = inputText.value.trim()
        // Compared with saveVaultOffer's call, cardId fills the kind's place and the trimmed text
        // fills the site's place, with no label.
        val r = vault.createVault(cardId, text, null, labels, values)
        // Loading is cleared once createVault returns, whatever the result.
        loading.value = false
        // On Ready, pending is cleared and onReady runs, and outcome keeps its old value. Any
        // other result is stored in outcome for the caller.
        if (r == app.vault.LifecycleDispatcher.Ready) {
            pending.clear()
            onReady()
        } else {
            outcome.value = r
        }
    }
}
