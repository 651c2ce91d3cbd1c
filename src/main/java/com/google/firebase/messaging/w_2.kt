/*
 * Keeps a shared MutableStateFlow of AccountFacts in step with the mono account API and runs the
 * account's one-off actions. The request methods take the API client from i. Replies are parsed
 * and copied into the current facts, so a failed request leaves the facts as they were. u runs the
 * account read v and the thinking read w side by side, y calls u after a device sign-out, and e
 * merges one Mac presence report without any request. Deletion and export report failure as false,
 * null or DeleteFailed rather than throwing from the request.
 */
package com.google.firebase.messaging

import app.actions2.AccountFacts
import app.actions2.AccountSyncCoroutine
import account.DeleteFailed
import app.actions2.Deleted
import app.actions2.DeviceParser
import app.actions2.MacPresence
import app.actions2.MindInfoParser
import app.actions2.QuotaParser
import app.actions2.ThinkingState
import app.actions2.Rhythm
import app.actions2.MindInfo
import app.actions2.RhythmJsonParser
import app.actions2.StillBilled
import app.model2.HttpMethod
import app.model2.MonoApiClient
import app.paint.Localizer
import app.shop.ShopConfigParser
import app.shop.ShopSummaryParser
import app.shop.AccountShopSummary
import util.fileTimestamp
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/**
 * The four untyped slots mean different things depending on which constructor built the instance,
 * and each method casts them to the types its own constructor stored. Calling a method on an
 * instance built for another purpose fails with a ClassCastException or a null cast.
 *
 * The minifier merged several classes into this one. This copy holds the account service that the
 * services object keeps as `messaging` (built with the client, the export folder and the account
 * facts): the account, thinking, rhythm and device calls, export and deletion. The other merged
 * members wait in the src/pending copy.
 */
@Suppress("UNCHECKED_CAST")
class w_2 {
    /**
     * Every request method here casts this slot to MonoApiClient.
     */
    @JvmField
    var i: Any? = null

    /**
     * The folder that l writes export archives into.
     */
    @JvmField
    var j: Any? = null

    /**
     * Holds the MutableStateFlow<AccountFacts>. e, v, w and x replace its value, and accountState
     * exposes it read-only.
     */
    @JvmField
    var k: Any? = null

    @JvmField
    var l_3: Any? = null

    /**
     * Adds or replaces one Mac without a network call. The browser status is kept only while the
     * Mac is online, and busy needs both online and working, so an offline report with working
     * true becomes status null and busy false. Every entry with the same deviceId is dropped
     * before the new one is appended and normalized, so a repeated report replaces the old one
     * instead of adding a duplicate.
     */
    fun e(mac: MacPresence) {
        val state = this.k as MutableStateFlow<AccountFacts>
        val value = state.value
        val macs = value.macs
        val online = mac.online
        val status = if (online) mac.browser else null
        val busy = online && mac.working
        val normalized = MacPresence(mac.deviceId, mac.name, online, status, busy, mac.lastSeenMs)
        val others = ArrayList<MacPresence>()
        for (item in macs) {
            if (item.deviceId != normalized.deviceId) {
                others.add(item)
            }
        }
        state.value = value.copy(macs = MacPresence.normalize(others + normalized))
    }

    /**
     * Returns true only when the reply holds an object under "deleted". A missing key, a boolean
     * there or any failure of the request gives false.
     */
    suspend fun f(): Boolean {
        val result = runCatching {
            val api = this.i as MonoApiClient
            val response = api.request(
                HttpMethod.POST,
                "/api/mono/v1/brain/health/delete",
                body = JsonObject(emptyMap())
            )
            response["deleted"] is JsonObject
        }
        return result.getOrDefault(false)
    }

    /**
     * Returns Deleted wrapping a StillBilled, or DeleteFailed. A failed request, or a reply whose
     * "deleted" is not a primitive that reads as true, gives DeleteFailed.
     */
    suspend fun j(): Any {
        val response = runCatching {
            val api = this.i as MonoApiClient
            val body = LinkedHashMap<String, JsonElement>()
            body.put("confirm", JsonPrimitive("delete my mono account"))
            body.put("scope", JsonPrimitive("mono"))
            api.request(HttpMethod.POST, "/api/mono/v1/account/delete", body = JsonObject(body))
        }.getOrNull()
        if (response != null) {
            val deleted = response["deleted"] as? JsonPrimitive
            if (if (deleted != null) deleted.booleanOrNull == true else false) {
                val billed = response["still_billed"] as? JsonObject
                val stillBilled: StillBilled
                if (billed == null) {
                    // A missing still_billed, or a value there that is not an object, counts as
                    // nothing billed: all six flags are false.
                    stillBilled = StillBilled(false, false, false, false, false, false)
                } else {
                    // Without a "mono" key the object itself lists the mono channels,
                    // unless it is split by product.
                    var mono: JsonElement? = billed["mono"]
                    // With no "mono" key, the whole object is read as the mono channels, unless it
                    // has a "pellaro" key. In that case mono is null and the google, apple and
                    // web flags all stay false.
                    if (mono == null) {
                        mono = if (!billed.containsKey("pellaro")) billed else null
                    }
                    val google: Boolean
                    val apple: Boolean
                    val web: Boolean
                    // In the object form, each channel is a boolean key and web is set by either
                    // "web" or "stripe". For example, {"google": true, "stripe": true} gives
                    // google and web true and apple false.
                    if (mono is JsonObject) {
                        google = (mono["google"] as? JsonPrimitive)?.booleanOrNull ?: false
                        apple = (mono["apple"] as? JsonPrimitive)?.booleanOrNull ?: false
                        web = ((mono["web"] as? JsonPrimitive)?.booleanOrNull ?: false) ||
                            ((mono["stripe"] as? JsonPrimitive)?.booleanOrNull ?: false)
                    } else if (mono !is JsonArray) {
                        google = false
                        apple = false
                        web = false
                    } else {
                        // In the array form, each entry is a bare channel string or an object with
                        // a "channel" string, and other entries are skipped. For example,
                        // ["google_play", {"channel": "stripe"}] makes google and web true and
                        // leaves apple false.
                        val channels = ArrayList<String>()
                        for (entry in mono) {
                            val channel = (entry as? JsonPrimitive)?.contentOrNull
                                ?: (((entry as? JsonObject)?.get("channel")) as? JsonPrimitive)?.contentOrNull
                            if (channel != null) {
                                channels.add(channel)
                            }
                        }
                        val set = channels.toSet()
                        google = set.contains("google") || set.contains("google_play")
                        apple = set.contains("apple")
                        web = set.contains("web") || set.contains("stripe")
                    }
                    val pellaro = billed["pellaro"]
                    var pellaroApple: Boolean
                    var pellaroWeb: Boolean
                    var pellaroUnknown: Boolean
                    // A missing "pellaro" key means nothing is billed there. A present value
                    // that is not an object is reported as unknown.
                    if (pellaro != null) {
                        val info = pellaro as? JsonObject
                        if (info == null) {
                            pellaroApple = false
                            pellaroWeb = false
                            pellaroUnknown = true
                        } else {
                            // When complete is true, the state decides: unknown is set only when
                            // state is exactly "unknown". A complete that is missing, false or not
                            // a boolean marks unknown, and the loop below can raise unknown but
                            // never clears it.
                            val complete = info["complete"] as? JsonPrimitive
                            if (if (complete != null) complete.booleanOrNull == true else false) {
                                val state = (info["state"] as? JsonPrimitive)?.contentOrNull
                                pellaroUnknown = state == "unknown"
                            } else {
                                pellaroUnknown = true
                            }
                            // Only active sources count, and an active source whose channel is
                            // missing or is not apple, web or stripe marks unknown. For example,
                            // an active apple source plus an active source with channel "other"
                            // gives apple true, web false and unknown true.
                            val sources = info["sources"] as? JsonArray
                            pellaroApple = false
                            pellaroWeb = false
                            if (sources != null) {
                                for (source in sources) {
                                    val item = source as? JsonObject ?: continue
                                    // A source still counts when payment may continue or it renews.
                                    val active = (item["payment_may_continue"] as? JsonPrimitive)?.booleanOrNull == true ||
                                        (item["will_renew"] as? JsonPrimitive)?.booleanOrNull == true
                                    if (active) {
                                        val channel = (item["channel"] as? JsonPrimitive)?.contentOrNull
                                        when (channel) {
                                            "apple" -> pellaroApple = true
                                            "web", "stripe" -> pellaroWeb = true
                                            else -> pellaroUnknown = true
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        pellaroApple = false
                        pellaroWeb = false
                        pellaroUnknown = false
                    }
                    stillBilled = StillBilled(google, apple, web, pellaroApple, pellaroWeb, pellaroUnknown)
                }
                return Deleted(stillBilled)
            }
        }
        return DeleteFailed
    }

    /**
     * Saves the export as Mono-<fileTimestamp()>.zip in folder j, and writeBytes replaces any file
     * of that name. A failed download returns null without touching the disk. Only the download is
     * inside runCatching, so an error while writing the file reaches the caller.
     */
    suspend fun l(): File? {
        val bytes = runCatching {
            val api = this.i as MonoApiClient
            api.requestBytes(HttpMethod.POST, "/api/mono/v1/brain/export") as ByteArray
        }.getOrNull() ?: return null
        val stamp = fileTimestamp()
        val file = File(j as File, "Mono-" + stamp + ".zip")
        return withContext(Dispatchers.IO) {
            file.writeBytes(bytes)
            file
        }
    }

    /**
     * coroutineScope returns only after both children finish. Each child turns its own request
     * failure into an early return, so one failed request does not cancel the other. An exception
     * thrown outside those blocks cancels the sibling and is rethrown here.
     */
    suspend fun u() {
        coroutineScope {
            launch { v() }
            launch { w() }
        }
    }

    /**
     * Requests the account with the system locale's language code. A failed request returns with
     * the facts unchanged. Otherwise each part except mind is replaced only when the reply carries
     * it in the expected shape, and is kept from the current facts when it is missing.
     */
    suspend fun v() {
        val state = this.k as MutableStateFlow<AccountFacts>
        val response = runCatching {
            val api = this.i as MonoApiClient
            val query = Collections.singletonMap("lang", Localizer.systemLocale.value.code)
            api.request(HttpMethod.GET, "/api/mono/v1/account", query = query)
        }.getOrNull() ?: return
        // mind is always replaced, even when the key is absent: the parser then receives null.
        val mind = MindInfoParser.parse(response["mind"] as? JsonObject)
        val macsJson = response["macs"] as? JsonArray
        val macs: List<MacPresence>
        // Entries that are not objects, or that DeviceParser rejects, are dropped, and the rest go
        // through the same normalize step that e uses.
        if (macsJson != null) {
            val parsed = ArrayList<MacPresence>()
            for (element in macsJson) {
                val obj = element as? JsonObject
                val mac = if (obj != null) DeviceParser.parseDevice(obj) else null
                if (mac != null) {
                    parsed.add(mac)
                }
            }
            macs = MacPresence.normalize(parsed)
        } else {
            macs = state.value.macs
        }
        val shopsJson = response["shops"] as? JsonArray
        val shops: List<AccountShopSummary>
        if (shopsJson != null) {
            val parsed = ArrayList<AccountShopSummary>()
            // shops is bound to the list before the loop fills it. Rejected entries are dropped,
            // and unlike macs the list is not normalized.
            shops = parsed
            for (element in shopsJson) {
                val obj = element as? JsonObject
                val shop = if (obj != null) ShopSummaryParser.parse(obj) else null
                if (shop != null) {
                    parsed.add(shop)
                }
            }
        } else {
            shops = state.value.shops
        }
        // A missing key, a non-primitive value or a JSON null keeps the stored version, because
        // contentOrNull is null for a JSON null.
        val version = (response["kind_packs_version"] as? JsonPrimitive)?.contentOrNull
            ?: state.value.kindPacksVersion
        val flagsJson = response["flags"] as? JsonObject
        val flags = if (flagsJson != null) ShopConfigParser.parse(flagsJson) else state.value.shopFlags
        // copy starts from the current value, so fields this call does not set, such as thinking
        // and rhythm, carry over.
        state.value = state.value.copy(
            mind = mind,
            macs = macs,
            shops = shops,
            kindPacksVersion = version,
            shopFlags = flags
        )
    }

    /**
     * On a failed request nothing changes. Otherwise thinking becomes QuotaParser.parseUsage of
     * the whole reply.
     */
    suspend fun w() {
        val response = runCatching {
            val api = this.i as MonoApiClient
            api.request(HttpMethod.GET, "/api/mono/v1/account/thinking")
        }.getOrNull() ?: return
        val state = this.k as MutableStateFlow<AccountFacts>
        val value = state.value
        state.value = value.copy(thinking = QuotaParser.parseUsage(response))
    }

    /**
     * Sends only the non-null arguments, so x(null, null) sends an empty object and x(time, null)
     * sends only evening_at. On success rhythm is replaced by the parsed reply, and on failure
     * nothing changes.
     */
    suspend fun x(eveningAt: String?, tonightPush: Boolean?) {
        val response = runCatching {
            val api = this.i as MonoApiClient
            val body = LinkedHashMap<String, JsonElement>()
            if (eveningAt != null) {
                body.put("evening_at", JsonPrimitive(eveningAt))
            }
            if (tonightPush != null) {
                body.put("tonight_push", JsonPrimitive(tonightPush))
            }
            api.request(HttpMethod.PUT, "/api/mono/v1/brain/rhythm", body = JsonObject(body))
        }.getOrNull() ?: return
        val state = this.k as MutableStateFlow<AccountFacts>
        val value = state.value
        state.value = value.copy(rhythm = RhythmJsonParser.parse(response))
    }

    /**
     * deviceId goes into the path as given. On success u runs before true is returned, so the
     * account and thinking facts are already reloaded. A failed request returns false without a
     * refresh.
     */
    suspend fun y(deviceId: String): Boolean {
        val result = runCatching {
            val api = this.i as MonoApiClient
            val path = "/api/mono/v1/brain/devices/" + deviceId + "/sign-out"
            api.request(HttpMethod.POST, path, body = JsonObject(emptyMap()))
        }
        val signedOut = result.isSuccess
        if (signedOut) {
            u()
        }
        return signedOut
    }

    /**
     * Makes the web link of portrait [censoredTerm]'s published page (POST …/brain/portraits/{month}/share), people's
     * names shown when [guestIsMine]: the link, or null when the server gives none.
     */
    suspend fun shareMessageToSlot(censoredTerm: String, guestIsMine: Boolean): String? {
        // CancellationException is rethrown so that cancelling the caller still stops this call.
        // Any other failure becomes a null answer, and so a null link.
        val answer = try {
            val api = this.i as MonoApiClient
            api.request(HttpMethod.POST, "/api/mono/v1/brain/portraits/$censoredTerm/share", body = JsonObject(mapOf("names" to JsonPrimitive(guestIsMine))))
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        return (answer?.get("url") as? JsonPrimitive)?.contentOrNull
    }

    /** The account facts that the calls above keep (built into [k] by the services object). */
    val accountState: StateFlow<AccountFacts> get() = k as StateFlow<AccountFacts>

    /** Refreshes every account fact at once: account, entitlement, devices, rhythm, profile and thinking. */
    suspend fun refreshAccount() {
        // coroutineScope returns only after every coroutine that AccountSyncCoroutine starts in
        // this scope has finished.
        coroutineScope { AccountSyncCoroutine(this@w_2).invoke(this) }
    }

    /**
     * For the methods here, first must be the MonoApiClient, second the export folder as a File,
     * and third a MutableStateFlow<AccountFacts>. A wrong type fails only when a method casts it.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        i = first
        j = second
        k = third
        l_3 = fourth
    }
}
