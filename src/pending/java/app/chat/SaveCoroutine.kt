package app.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SaveCoroutine {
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
            // Segment 0 or no segment takes the whole reply text; a positive segment takes only
            // that segment's text.
            val text = if (seg != null && seg > 0) body.segmentTexts[seg] else body.text
            json.transformItem(key, LanguageTag(text, 2))
            // The snapshot is saved only after the item is replaced, so a failed call changes
            // neither.
            json.saveSnapshot()
        } catch (_: Throwable) {
            // failures are ignored
        }
    }

    private suspend fun uploadPhoto(
        uploader: e9.s_2,
        listing: app.shop.ListingState,
        choice: String,
        photoName: String?,
        photoPath: String?,
        result: MutableState<Boolean>,
        laterHint: MutableState<Boolean>,
        busy: MutableState<Boolean>
    ) {
        try {
            val error = uploader.h(listing, choice, photoName, photoPath)
            result.value = error == null
            // The "later" hint shows only when the upload failed on a VaultRequestCard with the
            // "later" choice.
            laterHint.value = !result.value && listing is app.shop.VaultRequestCard && choice == "later"
        } finally {
            // Busy is cleared even when the upload throws, so the UI never stays stuck.
            busy.value = false
        }
    }

    private suspend fun CoroutineScope.runGuarded(card: u0.d1_2,
                           gate: u0.g1_2,
                           continuation: u0.i0_2,
                           k: w0.k_2
    ): Any? {
        // Throws if the scope has no Job.
        val handle = this.coroutineContext[Job]!!
        val token = u0.f1_2(card, handle)
        u0.g1_2.a(gate, token)
        gate.b.d()
        try {
            return try {
                continuation.invoke(k)
            } finally {
                val current = gate.a
                // clear the holder only while it is still this token
                while (!current.compareAndSet(token, null) && current.get() == token) {
                }
            }
        } finally {
            // Runs after the holder is cleared, whether the continuation returned or threw.
            gate.b.f(null)
        }
    }

    private suspend fun saveVaultOffer(
        offer: app.model2.VaultOffer,
        sync: app.chat.SyncManager,
        fields: LinkedHashMap<String, kotlin.Any?>,
        labels: List<kotlin.Any?>,
        pending: e2.w_2,
        saving: MutableState<Boolean>,
        status: MutableState<String>,
        walletNotice: MutableState<Boolean>,
        errorText: MutableState<String?>
    ) {
        val vault = sync.dataSync
        // a blank id means the item is new
        val result = if (offer.id.isBlank()) {
            val kind = offer.kind ?: "login"
            val site = offer.site
            // A label equal to the site is sent as null, e.g. site "example.com" with label
            // "example.com".
            val label = if (offer.label == site) null else offer.label
            vault.createVault(kind, site, label, labels, fields)
        } else {
            vault.updateCardValues(offer.id, fields)
        }
        // Cleared before branching, so every result ends the saving state.
        saving.value = false
        when (result) {
            app.vault.SaveResult.Ready -> {
                // Pending edits are dropped only on Ready or Expired; other results keep them for
                // a retry.
                pending.clear()
                status.value = "ready"
                // Only an existing item has an id to build its "vault-" key from.
                if (!offer.id.isBlank()) {
                    sync.invalidateKeys(listOf("vault-" + offer.id))
                }
                sync.reload(true)
            }

            app.vault.SaveResult.Expired -> {
                pending.clear()
                status.value = "expired"
            }

            app.vault.SaveResult.Invalid -> errorText.value = "Check the fields and try again."
            app.vault.SaveResult.WalletRequired -> {
                walletNotice.value = true
                errorText.value = "Cards go to your Wallet, not the Vault."
            }

            app.vault.SaveResult.Offline -> errorText.value =
                "You're offline. Try again when you're back."

            app.vault.SaveResult.Failed -> errorText.value = "Couldn't save right now. Try again in a moment."
        }
    }

    private suspend fun updateVaultCard(
        vault: app.vault.VaultRepository,
        cardId: String,
        labels: List<kotlin.Any?>,
        values: Map<String, kotlin.Any?>,
        pending: e2.w_2,
        onReady: () -> Unit,
        inputText: MutableState<String>,
        loading: MutableState<Boolean>,
        outcome: MutableState<app.vault.SaveResult>
    ) {
        val text = inputText.value.trim()
        val r = vault.createVault(cardId, text, null, labels, values)
        loading.value = false
        // Only Ready clears pending and calls onReady; any other result is kept in outcome.
        if (r == app.vault.SaveResult.Ready) {
            pending.clear()
            onReady()
        } else {
            outcome.value = r
        }
    }
}
