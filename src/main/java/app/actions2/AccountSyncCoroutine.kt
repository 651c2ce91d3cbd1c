/*
 * Runs one of two jobs picked by the constructor: it either refreshes a cached account-facts state
 * flow from six concurrent fetches, or turns card details into a token and adds the card to a
 * wallet, reporting the result through Compose states. The sync path starts every fetch, takes a
 * snapshot of the cache, then awaits each response and keeps the snapshot's value wherever a
 * response is null. It then writes the merged facts back in one update, keeping any field that
 * changed in the cache after the snapshot. The card path calls the tokenizer before the wallet and
 * stops early if tokenizing throws.
 */
package app.actions2

import app.shop.ShopConfigParser
import app.shop.ShopSummaryParser
import app.paint.Localizer
import com.google.firebase.messaging.w_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import androidx.compose.runtime.MutableState
import wallet.AddCardResult
import wallet.CardTokenizer
import wallet.TokenException
import wallet.WalletRepository

/**
 * Suspend block that runs one of three jobs, chosen by the constructor used:
 * refreshing the cached account facts, opening a file for preview, or adding a payment card.
 * This copy holds the account refresh that the account service runs and the card entry (the wallet's
 * card sheet); the file preview waits in the src/pending copy with its part.
 */
class AccountSyncCoroutine : suspend (CoroutineScope) -> Unit {
    /**
     * Set to 2 by the card constructor and to 0 by the store constructor; invoke sends 0 to the
     * sync path and any other value to the card flow.
     */
    private val mode: Int

    /**
     * Only the single-argument constructor sets this; syncAccount reads its k field as the cache
     * and hands the store to every fetch object.
     */
    private lateinit var store: w_2

    /**
     * The card fields below are only set by the card constructor, so touching them on an instance
     * built with a store throws UninitializedPropertyAccessException.
     */
    private lateinit var cardNumber: String
    private lateinit var expiry: Pair<Int, Int>
    private lateinit var accountId: String
    private lateinit var customerId: String
    private lateinit var wallet: WalletRepository
    private lateinit var cvcInput: MutableState<String>
    /**
     * The card flow only ever writes false here, on each outcome it handles.
     */
    private lateinit var isSaving: MutableState<Boolean>
    private lateinit var sessionExpired: MutableState<Boolean>
    private lateinit var failed: MutableState<Boolean>
    private lateinit var holderNameInput: MutableState<String>
    private lateinit var postalCodeInput: MutableState<String>
    private lateinit var countryInput: MutableState<String>
    private lateinit var numberInput: MutableState<String>
    private lateinit var expiryInput: MutableState<String>
    /**
     * Receives the id of the newly added card; it is left untouched on any failure.
     */
    private lateinit var addedCardId: MutableState<String?>

    constructor(
        cardNumber: String,
        expiry: Pair<Int, Int>,
        accountId: String,
        customerId: String,
        wallet: WalletRepository,
        cvcInput: MutableState<String>,
        isSaving: MutableState<Boolean>,
        sessionExpired: MutableState<Boolean>,
        failed: MutableState<Boolean>,
        holderNameInput: MutableState<String>,
        postalCodeInput: MutableState<String>,
        countryInput: MutableState<String>,
        numberInput: MutableState<String>,
        expiryInput: MutableState<String>,
        addedCardId: MutableState<String?>,
    ) {
        mode = 2
        this.cardNumber = cardNumber
        this.expiry = expiry
        this.accountId = accountId
        this.customerId = customerId
        this.wallet = wallet
        this.cvcInput = cvcInput
        this.isSaving = isSaving
        this.sessionExpired = sessionExpired
        this.failed = failed
        this.holderNameInput = holderNameInput
        this.postalCodeInput = postalCodeInput
        this.countryInput = countryInput
        this.numberInput = numberInput
        this.expiryInput = expiryInput
        this.addedCardId = addedCardId
    }

    /**
     * Sync-mode constructor; none of the card fields are initialized.
     */
    constructor(store: w_2) {
        mode = 0
        this.store = store
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> syncAccount(scope)
            else -> addCardFlow()
        }
    }

    /**
     * Starts all six requests before awaiting any of them, so they run concurrently in the given
     * scope. Each one whose answer is missing leaves its cached fields as they were.
     */
    private suspend fun syncAccount(scope: CoroutineScope) {
        // The cast is checked only as far as MutableStateFlow; any other value in k throws
        // ClassCastException here.
        val cache = store.k as kotlinx.coroutines.flow.MutableStateFlow<AccountFacts>
        // The same language map goes to both account fetches and follows the current system locale
        // at the moment of the call.
        val lang = mapOf("lang" to Localizer.systemLocale.value.code)
        val configDeferred = scope.async { AccountFetchContinuation(store, lang, 0).invokeSuspend() as JsonObject? }
        val entitlementDeferred = scope.async { AccountFetchContinuation(store, lang, 1).invokeSuspend() as JsonObject? }
        val devicesDeferred = scope.async { ApiFetchCoroutine(store, 0).fetch() }
        val rhythmDeferred = scope.async { ApiFetchCoroutine(store, 2).fetch() }
        val profileDeferred = scope.async { ApiFetchCoroutine(store, 1).fetch() }
        val thinkingDeferred = scope.async { ApiFetchCoroutine(store, 3).fetch() }
        // The snapshot is read after the fetches start and serves twice, as the fallback for null
        // responses and as the baseline for the merge below.
        val current = cache.value

        val config = configDeferred.await()
        val entitlementJson = entitlementDeferred.await()
        // Missing entitlement fields get defaults: tier "free", state "none", renews false,
        // duplicates 0, and a missing period.end gives null.
        val entitlement = if (entitlementJson != null) {
            Entitlement(
                (entitlementJson["tier"] as? JsonPrimitive)?.contentOrNull ?: "free",
                (entitlementJson["state"] as? JsonPrimitive)?.contentOrNull ?: "none",
                (entitlementJson["platform"] as? JsonPrimitive)?.contentOrNull,
                (entitlementJson["product"] as? JsonPrimitive)?.contentOrNull,
                ((entitlementJson["period"] as? JsonObject)?.get("end") as? JsonPrimitive)?.contentOrNull,
                (entitlementJson["renews"] as? JsonPrimitive)?.booleanOrNull ?: false,
                (entitlementJson["source"] as? JsonPrimitive)?.contentOrNull,
                (entitlementJson["duplicates"] as? JsonPrimitive)?.intOrNull ?: 0,
            )
        } else {
            current.entitlement
        }

        // If the devices key is absent or not an array, the cached list is kept, while an empty
        // array clears it.
        val devicesArray = devicesDeferred.await()?.get("devices") as? JsonArray
        val devices = if (devicesArray != null) {
            // Entries that are not objects or lack device_id are dropped. For example,
            // [{"device_id":"a"}, 5, {"name":"x"}] yields one device "a" named "Device" with empty
            // model, state "up_to_date" and null sync time and platform.
            devicesArray.mapNotNull { element ->
                val obj = element as? JsonObject ?: return@mapNotNull null
                val deviceId = (obj["device_id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null
                BookDevice(
                    deviceId,
                    (obj["name"] as? JsonPrimitive)?.contentOrNull ?: "Device",
                    (obj["model"] as? JsonPrimitive)?.contentOrNull ?: "",
                    (obj["state"] as? JsonPrimitive)?.contentOrNull ?: "up_to_date",
                    (obj["last_synced_at"] as? JsonPrimitive)?.longOrNull,
                    (obj["platform"] as? JsonPrimitive)?.contentOrNull,
                )
            }
        } else {
            current.devices
        }

        val rhythmJson = rhythmDeferred.await()
        val rhythm = if (rhythmJson != null) RhythmJsonParser.parse(rhythmJson) else current.rhythm

        val profile = profileDeferred.await()
        // An empty display_name counts as absent and keeps the cached name; provider below has no
        // such check, so an empty source replaces it.
        val displayName = (profile?.get("display_name") as? JsonPrimitive)?.contentOrNull
            ?.takeIf { it.isNotEmpty() }
            ?: current.displayName
        val provider = (profile?.get("source") as? JsonPrimitive)?.contentOrNull ?: current.provider

        val thinkingJson = thinkingDeferred.await()
        val thinking = if (thinkingJson != null) QuotaParser.parseUsage(thinkingJson) else current.thinking

        // The config's mind block wins; the entitlement's is only a fallback.
        val mind = if (config != null) {
            // With a config present, whatever parse returns is used as it is, with no fallback to
            // the cached value, unlike the entitlement branch.
            MindInfoParser.parse(config["mind"] as? JsonObject)
        } else if (entitlementJson != null) {
            MindInfoParser.parse(entitlementJson["mind"] as? JsonObject) ?: current.mind
        } else {
            current.mind
        }

        // The list is replaced only when "macs" is an array; non-object entries are skipped before
        // the parsed devices are normalized.
        val macs = if (config != null && config["macs"] is JsonArray) {
            val macArray = config["macs"] as JsonArray
            MacPresence.normalize(
                macArray.mapNotNull { element -> (element as? JsonObject)?.let { DeviceParser.parseDevice(it) } }
            )
        } else {
            current.macs
        }

        // The same rule as for macs: a non-array "shops" keeps the cached list, and entries that
        // are not objects or that the parser rejects are left out.
        val shops = if (config != null && config["shops"] is JsonArray) {
            val shopArray = config["shops"] as JsonArray
            shopArray.mapNotNull { element -> (element as? JsonObject)?.let { ShopSummaryParser.parse(it) } }
        } else {
            current.shops
        }

        val kindPacksVersion = (config?.get("kind_packs_version") as? JsonPrimitive)?.contentOrNull
            ?: current.kindPacksVersion

        val flagsJson = config?.get("flags") as? JsonObject
        // The flags object is parsed only when the config carries one; a missing or non-object
        // value keeps the cached flags.
        val shopFlags = if (flagsJson != null) ShopConfigParser.parse(flagsJson) else current.shopFlags

        // The whole object is replaced in one write; a fact that another call changed in the cache
        // after the snapshot above (the rhythm just set, say) is newer than this read and stays.
        cache.update { now ->
            fun <T> newest(read: T, was: T, cached: T): T = if (cached != was) cached else read
            // newest compares with equals: if the cache still holds the snapshot value A, the
            // fetched B is written; if it now holds C, C stays. update may rerun this lambda when
            // the flow changes concurrently, and each run recomputes from the latest value.
            AccountFacts(
                newest(entitlement, current.entitlement, now.entitlement),
                newest(thinking, current.thinking, now.thinking),
                newest(devices, current.devices, now.devices),
                newest(rhythm, current.rhythm, now.rhythm),
                newest(displayName, current.displayName, now.displayName),
                newest(provider, current.provider, now.provider),
                newest(mind, current.mind, now.mind),
                newest(macs, current.macs, now.macs),
                newest(shops, current.shops, now.shops),
                newest(kindPacksVersion, current.kindPacksVersion, now.kindPacksVersion),
                newest(shopFlags, current.shopFlags, now.shopFlags),
            )
        }
    }

    /**
     * Tokenizes first and adds to the wallet only with a token. Input fields are cleared only on
     * success, so the user can retry after a failure.
     */
    private suspend fun addCardFlow() {
        val token = try {
            CardTokenizer.createToken(
                cardNumber,
                expiry.first,
                expiry.second,
                cvcInput.value,
                accountId,
                customerId,
            )
        } catch (error: TokenException) {
            // isSaving is cleared before the error is mapped to a flag; Cancelled sets no flag, so
            // the sheet just stops saving.
            isSaving.value = false
            when (error) {
                TokenException.Unauthorized -> sessionExpired.value = true
                TokenException.Network, TokenException.Invalid -> failed.value = true
                TokenException.Cancelled -> Unit
            }
            return
        }
        // Holder name and postal code are trimmed; country is passed as entered.
        val result = wallet.addCard(
            token,
            holderNameInput.value.trim(),
            postalCodeInput.value.trim(),
            countryInput.value,
        )
        isSaving.value = false
        when (result) {
            is AddCardResult.CardAdded -> {
                // Only the number, expiry and CVC inputs are cleared; holder name, postal code and
                // country keep their values.
                numberInput.value = ""
                expiryInput.value = ""
                cvcInput.value = ""
                addedCardId.value = result.card.id
            }
            // A wallet that is not ready is reported through the same session-expired flag as an
            // unauthorized tokenizer error.
            AddCardResult.CardsNotReady -> sessionExpired.value = true
            AddCardResult.CardRefused, AddCardResult.Failed -> failed.value = true
        }
    }
}
