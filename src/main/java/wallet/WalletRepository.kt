/*
 * Keeps the app's view of a payments wallet in two observable state flows, fed by a JSON API
 * client and a small preferences store. refreshWallet fetches the wallet snapshot and rebuilds the
 * whole WalletState from it, filling in a default wherever a field is missing or has the wrong
 * type. Most mutating calls, such as disconnect, recall, card changes, envelope strikes, adding a
 * card and approving a spend, send a request and then call refreshWallet, so the published state
 * follows the server. handleDeepLink reads callback URLs: it publishes a link verdict, checks a
 * spend, or records a region-refused flag in preferences that every later snapshot copies. Request
 * failures are caught and reported as null, false or a result value rather than thrown.
 */
package wallet

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import java.net.URI
import java.util.Locale
import app.model2.ApiError
import app.model2.MonoApiClient
import app.model2.HttpMethod

/**
 * The passed context is used only to reach its application context for preferences and is not kept
 * as a property.
 */
class WalletRepository(
    context: Context,
    private val api: MonoApiClient,
) {
    /**
     * In the code shown, this store holds only the region-refused flag.
     */
    private val prefs = context.applicationContext.getSharedPreferences("mono.wallet", Context.MODE_PRIVATE)
    /**
     * The stored region flag is seeded before any fetch, so a refusal recorded in an earlier run
     * shows at once; every other field keeps WalletState's defaults until the first successful
     * refresh.
     */
    private val walletFlow = MutableStateFlow(WalletState(regionRefused = prefs.getBoolean(REGION_REFUSED, false)))
    val wallet: StateFlow<WalletState> = walletFlow.asStateFlow()
    /**
     * Stays null until handleDeepLink sees a callback with a non-blank verified parameter; nothing
     * here resets it afterwards.
     */
    private val linkFlow = MutableStateFlow<GateUiState?>(null)
    val link: StateFlow<GateUiState?> = linkFlow.asStateFlow()

    /**
     * A failed request, or a response that is not a JSON object, fails the cast inside runCatching
     * and returns early, so the previous state stays published and loaded stays as it was.
     */
    suspend fun refreshWallet() {
        val obj = runCatching {
            // The wallet snapshot: limits, ready flag, saved card,
            // envelopes, spends and rebate balances.
            api.requestJson(HttpMethod.GET, "/api/mono/v1/wallet") as JsonObject
        }.getOrNull() ?: return
        // Read again on each refresh so that a flag written by handleDeepLink reaches the new
        // snapshot.
        val regionRefused = prefs.getBoolean(REGION_REFUSED, false)
        val limits = obj["limits"] as? JsonObject
        // The "rebates" key wins; "rebate_balances" is used only when "rebates" is absent or not
        // an array.
        val rebates = obj["rebates"] as? JsonArray ?: (obj["rebate_balances"] as? JsonArray)
        // The state is replaced whole, not merged, so a field missing from this response falls
        // back to its default even if an earlier snapshot had a value.
        walletFlow.value = WalletState(
            ready = (obj["ready"] as? JsonPrimitive)?.booleanOrNull ?: false,
            loaded = true,
            regionRefused = regionRefused,
            card = (obj["card"] as? JsonObject)?.let { raw ->
                val last4 = (raw["last4"] as? JsonPrimitive)?.contentOrNull ?: ""
                // An empty or missing label becomes "·· " plus last4; for example, last4 "4242"
                // gives "·· 4242", and with no last4 either the label is just "·· ". A missing
                // connected flag reads as true.
                WalletCard(
                    label = (raw["label"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
                        ?: "·· $last4",
                    last4 = last4,
                    connected = (raw["connected"] as? JsonPrimitive)?.booleanOrNull ?: true,
                )
            },
            autoApprove = Money.parseMinor(obj["auto_approve"] as? JsonObject),
            perTransaction = WalletLimit.parseLimit(limits?.get("per_transaction") as? JsonObject),
            daily = WalletLimit.parseLimit(limits?.get("daily") as? JsonObject),
            thirtyDay = WalletLimit.parseLimit(limits?.get("thirty_day") as? JsonObject),
            verifyUrl = ((obj["verify"] as? JsonObject)?.get("url") as? JsonPrimitive)?.contentOrNull,
            limits = (obj["envelopes"] as? JsonArray)?.mapNotNull { element ->
                val item = element as? JsonObject ?: return@mapNotNull null
                // Elements that are not objects, and envelopes without a non-empty envelope_id,
                // are dropped from the list.
                val envelopeId = (item["envelope_id"] as? JsonPrimitive)?.contentOrNull
                    ?.takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                // The interval is read from the same cap_period object that is passed to
                // Money.parseMinor.
                AutoPayLimit(
                    id = envelopeId,
                    label = (item["label"] as? JsonPrimitive)?.contentOrNull ?: "",
                    rule = (item["rule"] as? JsonPrimitive)?.contentOrNull ?: "",
                    capEach = Money.parseMinor(item["cap_each"] as? JsonObject),
                    // cap_period carries the money and its interval
                    // together.
                    capPeriod = Money.parseMinor(item["cap_period"] as? JsonObject),
                    interval = (item["cap_period"] as? JsonObject)
                        ?.get("interval")?.let { (it as? JsonPrimitive)?.contentOrNull },
                    // Absent state reads as active.
                    state = (item["state"] as? JsonPrimitive)?.contentOrNull ?: "active",
                    said = (item["said"] as? JsonPrimitive)?.contentOrNull,
                    signedAt = (item["signed_at"] as? JsonPrimitive)?.contentOrNull,
                )
            } ?: emptyList(),
            spends = (obj["spends"] as? JsonArray)?.mapNotNull { element ->
                val item = element as? JsonObject ?: return@mapNotNull null
                // Spends without a non-empty spend_id are skipped, so every WalletSpend has a
                // usable id.
                val spendId = (item["spend_id"] as? JsonPrimitive)?.contentOrNull
                    ?.takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                // Minor amounts go through intOrNull, so a missing value, a non-integer or a
                // number too large for Int reads as 0. The currency is upper-cased: "eur" becomes
                // "EUR".
                WalletSpend(
                    id = spendId,
                    matterId = (item["matter_id"] as? JsonPrimitive)?.contentOrNull,
                    envelopeId = (item["envelope_id"] as? JsonPrimitive)?.contentOrNull,
                    state = (item["state"] as? JsonPrimitive)?.contentOrNull ?: "",
                    cents = (item["amount_minor"] as? JsonPrimitive)?.intOrNull ?: 0,
                    // Absent currency reads as usd.
                    currency = ((item["currency"] as? JsonPrimitive)?.contentOrNull ?: "usd").uppercase(Locale.US),
                    merchant = (item["merchant"] as? JsonPrimitive)?.contentOrNull ?: "",
                    what = (item["what"] as? JsonPrimitive)?.contentOrNull ?: "",
                    createdMs = (item["created_ms"] as? JsonPrimitive)?.longOrNull ?: 0L,
                    paidAt = (item["paid_at"] as? JsonPrimitive)?.contentOrNull,
                    // Falls back to author_commission_minor when
                    // commission_minor is absent.
                    commissionMinor = (item["commission_minor"] as? JsonPrimitive)?.intOrNull
                        ?: (item["author_commission_minor"] as? JsonPrimitive)?.intOrNull
                        ?: 0,
                    refundState = (item["refund_state"] as? JsonPrimitive)?.contentOrNull
                        ?.takeIf { it.isNotEmpty() },
                    rebateUsedMinor = (item["rebate_used_minor"] as? JsonPrimitive)?.intOrNull ?: 0,
                    rebateReturnedMinor = (item["rebate_returned_minor"] as? JsonPrimitive)?.intOrNull ?: 0,
                    // Blank reads as null.
                    rebateCurrency = (item["rebate_currency"] as? JsonPrimitive)?.contentOrNull
                        ?.takeIf { it.isNotBlank() }?.uppercase(Locale.US),
                    fxRateNote = (item["fx_note"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() },
                )
            } ?: emptyList(),
            rebates = rebates?.mapNotNull { element ->
                val item = element as? JsonObject ?: return@mapNotNull null
                // The return@mapNotNull inside the currency argument drops a balance that has no
                // currency before any object is built. balance_minor falls back to amount_minor,
                // then to 0.
                WalletRebateBalance(
                    currency = ((item["currency"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null)
                        .uppercase(Locale.US),
                    balanceMinor = (item["balance_minor"] as? JsonPrimitive)?.intOrNull
                        ?: (item["amount_minor"] as? JsonPrimitive)?.intOrNull
                        ?: 0,
                    usedMinor = (item["used_minor"] as? JsonPrimitive)?.intOrNull ?: 0,
                    expiresAt = (item["expires_at"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() },
                    expiresAtMs = (item["expires_at_ms"] as? JsonPrimitive)?.longOrNull,
                )
            } ?: emptyList(),
            unavailable = (obj["unavailable"] as? JsonPrimitive)?.contentOrNull,
            // The saved card rows; absent reads as empty.
            cards = (obj["cards"] as? JsonArray)?.mapNotNull { element ->
                val item = element as? JsonObject ?: return@mapNotNull null
                // Any row for which SavedCard.parseCardDetails returns null is left out by
                // mapNotNull.
                SavedCard.parseCardDetails(item)
            } ?: emptyList(),
            cardsReady = (obj["cards_ready"] as? JsonPrimitive)?.booleanOrNull ?: false,
            cardsKey = (obj["cards_key"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() },
            cardsBase = (obj["cards_base"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * Start a wallet-link session. Returns the link URL, or null and
     * the failure state: NotReady when the wallet is not ready yet.
     */
    suspend fun startLink(): Pair<String?, ReaderState?> {
        // A non-object response fails the cast and is caught by the general Exception branch,
        // giving Failed.
        val obj = try {
            api.requestJson(HttpMethod.POST, "/api/mono/v1/wallet/link/start", body = JsonObject(emptyMap())) as JsonObject
        } catch (error: ApiError) {
            // Only the WALLET_NOT_READY code maps to NotReady; every other ApiError code counts as
            // Failed.
            return null to if (error.code == "WALLET_NOT_READY") ReaderState.NotReady else ReaderState.Failed
        } catch (error: Exception) {
            return null to ReaderState.Failed
        }
        val url = (obj["url"] as? JsonPrimitive)?.contentOrNull
        // Exactly one side of the pair is non-null: a blank or missing url gives (null, Failed),
        // and any other url gives (url, null).
        return if (url.isNullOrBlank()) null to ReaderState.Failed else url to null
    }

    /**
     * Disconnect the linked wallet. Returns true when the server
     * accepted it; the wallet view then refreshes.
     */
    suspend fun disconnectLink(): Boolean =
        runCatching {
            // Success only means the request did not throw; the response body is ignored. A
            // refresh that fails afterwards does not change the returned true.
            api.requestJson(
                HttpMethod.POST,
                "/api/mono/v1/wallet/link/disconnect",
                body = JsonObject(emptyMap()),
            )
        }.isSuccess.also { if (it) refreshWallet() }

    /** Recall through POST /wallet/recall; returns true when accepted and refreshes the wallet. */
    suspend fun recallSpends(): Boolean =
        runCatching {
            api.requestJson(HttpMethod.POST, "/api/mono/v1/wallet/recall", body = JsonObject(emptyMap()))
        }.isSuccess.also { if (it) refreshWallet() }

    /** Remove a saved card; refreshes the wallet on success. */
    suspend fun deleteCard(cardId: String): Boolean =
        runCatching {
            // As with the other boolean calls, only the absence of an exception counts; the
            // response content is not read.
            api.requestJson(HttpMethod.DELETE, "/api/mono/v1/wallet/cards/$cardId")
        }.isSuccess.also { if (it) refreshWallet() }

    /** Set the default funding card, or pass null to clear the default. */
    suspend fun setDefaultCard(cardId: String?): Boolean =
        runCatching {
            // A null cardId becomes the path segment "none", so clearing the default uses the same
            // endpoint as setting it.
            api.requestJson(
                HttpMethod.POST,
                "/api/mono/v1/wallet/cards/${cardId ?: "none"}/default",
                body = JsonObject(emptyMap()),
            )
        }.isSuccess.also { if (it) refreshWallet() }

    /**
     * Strike a standing envelope through POST
     * /wallet/envelopes/:id/strike. Returns true when the server
     * accepted the strike; the wallet then refreshes.
     */
    suspend fun strikeEnvelope(envelopeId: String): Boolean =
        runCatching {
            api.requestJson(
                HttpMethod.POST,
                "/api/mono/v1/wallet/envelopes/$envelopeId/strike",
                body = JsonObject(emptyMap()),
            )
        }.isSuccess.also { if (it) refreshWallet() }

    /**
     * Ask the server for a spend's current state through POST
     * /wallet/spends/:id/check. Null when the call fails or carries
     * no state.
     */
    suspend fun checkSpendState(spendId: String): String? {
        // This does not refresh the wallet; the deep-link callers refresh after it and ignore the
        // returned state.
        val obj = runCatching {
            api.requestJson(
                HttpMethod.POST, "/api/mono/v1/wallet/spends/$spendId/check",
                body = JsonObject(emptyMap()),
            ) as JsonObject
        }.getOrNull()
        // A failed call leaves obj null, which gives null here, as does a response with a missing
        // or non-primitive state.
        return (obj?.get("state") as? JsonPrimitive)?.contentOrNull
    }

    /**
     * Fetch the verification page for a spend through GET
     * /wallet/spends/:id/verify. A missing or empty page reads as
     * a failure.
     */
    suspend fun verifySpend(spendId: String): ApproveResult {
        val obj = runCatching {
            api.requestJson(
                HttpMethod.GET, "/api/mono/v1/wallet/spends/$spendId/verify",
            ) as JsonObject
        }.getOrNull() ?: return ApproveResult.Failed
        // Unlike approveSpend, which may return VerificationPending with a null page, this path
        // never returns a pending result without a non-empty page. It does not refresh the wallet.
        val page = (obj["page"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
            ?: return ApproveResult.Failed
        return ApproveResult.VerificationPending(nextAction = page)
    }

    /**
     * Resolve a callback that opened the app. A mono://wallet callback
     * with a `verified` param publishes the link verdict; one with an
     * `sp_` spend param checks that spend. Both refresh the wallet and
     * return null. Anything else is read as a link result.
     */
    suspend fun handleDeepLink(url: String): ReaderState? {
        // The verdict folds into validated = state == "active",
        // false on "failed", unknown otherwise.
        val link = runCatching { URI(url) }.getOrNull()
            ?.takeIf { it.scheme == "mono" && it.host == "wallet" }
            ?.let { uri ->
                val params = WalletLinkParser.parseQuery(uri.rawQuery)
                params["verified"]?.takeIf { it.isNotBlank() }?.let {
                    it to when (params["state"]) {
                        "active" -> true
                        "failed" -> false
                        else -> null
                    }
                }
            }
        // A verdict callback always takes this branch, even when it also carries a spend
        // parameter.
        if (link != null) {
            val (verified, linkState) = link
            // Replaces any earlier verdict; with an unknown state, linkedCardValidated is null.
            linkFlow.value = GateUiState(
                verified = verified,
                linkedCardValidated = linkState,
            )
            // The verified value is checked as a spend only when it carries the "sp_" spend
            // prefix; the returned state is discarded and only the refresh publishes changes.
            verified.takeIf { it.startsWith("sp_") }?.let { checkSpendState(it) }
            // The wallet is refreshed whether or not the spend check succeeded.
            refreshWallet()
            return null
        }
        val spendId = runCatching { URI(url) }.getOrNull()
            ?.takeIf { it.scheme == "mono" && it.host == "wallet" }
            ?.let { WalletLinkParser.parseQuery(it.rawQuery)["spend"] }
            ?.takeIf { it.startsWith("sp_") }
        // The spend's returned state is not used; only the refresh publishes changes.
        if (spendId != null) {
            checkSpendState(spendId)
            refreshWallet()
            return null
        }
        // If the parser does not recognise the URL, the method returns null without a refresh, so
        // the published state is unchanged.
        val result = WalletLinkParser.parseLinkResult(url) ?: return null
        // Region sets the stored flag and Connected clears it; any other result leaves it alone.
        // apply updates the in-memory preferences at once, so the refresh below reads the new
        // value. If that refresh fails, the published regionRefused keeps its old value until a
        // later refresh succeeds.
        if (result == ReaderState.Region) {
            prefs.edit().putBoolean(REGION_REFUSED, true).apply()
        } else if (result == ReaderState.Connected) {
            prefs.edit().putBoolean(REGION_REFUSED, false).apply()
        }
        refreshWallet()
        return result
    }

    suspend fun addCard(
        tokenId: String,
        holderName: String?,
        holderPostalCode: String?,
        holderCountry: String?,
    ): AddCardResult {
        // A null holder field is still sent, with a JSON null value, because put with a null
        // String writes JsonNull.
        val body = buildJsonObject {
            put("token_id", tokenId)
            put("holder", buildJsonObject {
                put("name", holderName)
                put("postal_code", holderPostalCode)
                put("country", holderCountry)
            })
        }
        return try {
            // A non-object response fails the cast and is reported as Failed by the general
            // Exception branch.
            val obj = api.requestJson(HttpMethod.POST, "/api/mono/v1/wallet/cards", body = body) as JsonObject
            // The wallet refreshes before the response is read, so even a response without a
            // usable card object, reported as Failed, still updates the published state.
            refreshWallet()
            (obj["card"] as? JsonObject)
                ?.let { SavedCard.parseCardDetails(it) }
                ?.let(AddCardResult::CardAdded)
                ?: AddCardResult.Failed
        } catch (error: ApiError) {
            // CARD_INVALID and CARD_REFUSED both map to CardRefused. No error path refreshes the
            // wallet.
            when (error.code) {
                "CARD_INVALID", "CARD_REFUSED" -> AddCardResult.CardRefused
                "CARDS_NOT_READY" -> AddCardResult.CardsNotReady
                else -> AddCardResult.Failed
            }
        } catch (error: Exception) {
            AddCardResult.Failed
        }
    }

    suspend fun approveSpend(
        spendId: String,
        cvcToken: String?,
    ): ApproveResult {
        // A null or blank cvcToken leaves the body as an empty JSON object.
        val body = buildJsonObject {
            if (!cvcToken.isNullOrBlank()) {
                put("cvc_token", cvcToken)
            }
        }
        // A card needing verification answers
        // `state: awaiting_verification` plus a verify.page for the
        // challenge; any other state counts as approved.
        val obj = try {
            api.requestJson(
                HttpMethod.POST,
                "/api/mono/v1/wallet/spends/$spendId/approve",
                body = body,
            ) as JsonObject
        } catch (error: ApiError) {
            return when (error.code) {
                "SPEND_NOT_FOUND", "SPEND_CLOSED" -> {
                    // The spend is missing or closed on the server, so the wallet is refreshed
                    // before returning Unavailable. The CVC_REQUIRED and Failed paths do not
                    // refresh.
                    refreshWallet()
                    ApproveResult.Unavailable
                }
                "CVC_REQUIRED" -> ApproveResult.VerificationRequired
                else -> ApproveResult.Failed
            }
        } catch (error: Exception) {
            // This also covers a response that is not a JSON object, since the cast fails inside
            // this try.
            return ApproveResult.Failed
        }
        // A missing state also counts as approved.
        return when ((obj["state"] as? JsonPrimitive)?.contentOrNull) {
            "awaiting_verification" -> {
                val verifyObj = obj["verify"] as? JsonObject
                // A missing verify object or page yields VerificationPending with a null
                // nextAction, unlike verifySpend.
                val page = (verifyObj?.get("page") as? JsonPrimitive)?.contentOrNull
                refreshWallet()
                ApproveResult.VerificationPending(nextAction = page)
            }
            else -> {
                refreshWallet()
                ApproveResult.Approved
            }
        }
    }

    companion object {
        /**
         * The preferences key read by refreshWallet and at construction, and written only by
         * handleDeepLink.
         */
        private const val REGION_REFUSED = "region_refused"
    }
}
