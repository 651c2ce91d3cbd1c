/*
 * Turns one decoded JSON card into a typed card value: it reads card_kind, then branches to a
 * builder for that kind. Fields that every kind shares (id, shop, role, state, version, creation
 * time) are resolved once before the branch and passed to whichever builder runs. Most fields are
 * read through safe casts and the kotlinx ...OrNull accessors, so a missing or wrongly typed field
 * becomes null or a fixed default instead of failing the card. The object keeps no state between
 * calls.
 */
package app.shop

import java.lang.NumberFormatException as JsonParseException
import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

/** Parses a wire card object into the matching [ListingState], or null for unknown/malformed cards. */
object CardParser {
    @JvmStatic
    fun parseCard(obj: JsonObject): ListingState? {
        // The return inside run exits parseCard itself, not only the lambda. The guest test
        // compares against Kotlin null, so an explicit JSON null guest still counts:
        // {"unit":{},"guest":null} is treated as shop_confirm.
        val kind = optNonBlankString("card_kind", obj) ?: run {
            // Tolerant fallback: a shop_confirm card that omitted card_kind but
            // carries a unit object and a guest is still renderable.
            val hasUnitGuest = (obj["unit"] as? JsonObject) != null && obj["guest"] != null
            if (hasUnitGuest) "shop_confirm" else return null
        }
        // card_id is preferred over id, and a card with neither key holding a non-empty string is
        // dropped.
        val cardId = optNonBlankString("card_id", obj) ?: optNonBlankString("id", obj) ?: return null
        val shopId = optNonBlankString("shop_id", obj)
        // An explicit role always wins. Otherwise the role follows from the kind, and kinds not
        // listed here, such as outbound_ask and vault_request, get mono.
        val role = optNonBlankString("role", obj) ?: when (kind) {
            "shop_confirm" -> "host"
            "price_baseline" -> "ledger"
            "outbound_block" -> "ledger"
            "review_hold" -> "regulars"
            "flash_offer" -> "host"
            "price_alert" -> "ledger"
            else -> "mono"
        }
        val state = optNonBlankString("state", obj) ?: "open"
        // A version that intOrNull cannot read as an Int falls back to 1, the same as a missing
        // one.
        val version = (obj["version"] as? JsonPrimitive)?.intOrNull ?: 1
        val createdAt = optNonBlankString("created_at", obj)

        return when (kind) {
            "shop_confirm" -> {
                val unit = obj["unit"] as? JsonObject
                // Today's local date in yyyy-MM-dd form is used only when unit or its date is
                // missing or JSON null. An empty date string is kept as is, unlike at and
                // room_type, which turn blank values into null.
                val date = (unit?.get("date") as? JsonPrimitive)?.contentOrNull ?: LocalDate.now().toString()
                val at = (unit?.get("at") as? JsonPrimitive)?.contentOrNull?.takeIf { !it.isBlank() }
                val party = (unit?.get("party") as? JsonPrimitive)?.intOrNull
                val roomType = (unit?.get("room_type") as? JsonPrimitive)?.contentOrNull?.takeIf { !it.isBlank() }
                val nights = (unit?.get("nights") as? JsonPrimitive)?.intOrNull
                val slotMinutes = (unit?.get("slot_minutes") as? JsonPrimitive)?.intOrNull
                val itUnit = ConfirmUnit(date, at, party, roomType, nights, slotMinutes)
                // overAuthority is built only when over_authority is an object. authorityKnown
                // below is true for an object or an explicit JSON null, and false when the key is
                // absent or has another type. A null overAuthority therefore does not by itself
                // say whether the server reported it.
                val overAuth = (obj["over_authority"] as? JsonObject)?.let { oa ->
                    val limitParty = (oa["limit_party"] as? JsonPrimitive)?.intOrNull
                    val depositMinor = (oa["deposit_minor"] as? JsonPrimitive)?.longOrNull
                    // The USD default applies only when currency is missing or JSON null; an empty
                    // string is kept.
                    val currency = (oa["currency"] as? JsonPrimitive)?.contentOrNull ?: "USD"
                    val reason = (oa["reason"] as? JsonPrimitive)?.contentOrNull
                    OverAuthority(limitParty, depositMinor, currency, reason)
                }
                // A missing guest becomes an empty string rather than null. This is how a
                // kind-less card that passed the fallback check with a null guest still gets a
                // name value.
                val guestName = optNonBlankString("guest", obj) ?: ""
                ShopConfirmCard(
                    cardId = cardId,
                    shopId = shopId,
                    role = role,
                    unit = itUnit,
                    guest = guestName,
                    phoneTail = optNonBlankString("phone_tail", obj),
                    wish = optNonBlankString("wish", obj),
                    channel = optNonBlankString("channel", obj) ?: "phone",
                    createdAt = createdAt,
                    expiresAt = optNonBlankString("expires_at", obj),
                    moneyInvolved = (obj["money_involved"] as? JsonPrimitive)?.booleanOrNull,
                    overAuthority = overAuth,
                    serverWatchTier = optNonBlankString("watch_tier", obj),
                    authorityKnown = obj["over_authority"] is JsonObject || obj["over_authority"] == JsonNull,
                    state = state,
                    version = version,
                    resolvedBy = optNonBlankString("resolved_by", obj),
                    resolvedAt = optNonBlankString("resolved_at", obj),
                )
            }
            "price_baseline" -> PriceBaselineCard(
                cardId = cardId,
                shopId = shopId,
                role = role,
                item = optNonBlankString("item", obj) ?: "",
                priceMinor = (obj["price_minor"] as? JsonPrimitive)?.longOrNull ?: 0L,
                currency = optNonBlankString("currency", obj) ?: "USD",
                unit = optNonBlankString("unit", obj) ?: "",
                state = state,
                version = version,
                createdAt = createdAt,
            )
            "outbound_ask" -> OutboundAskCard(
                cardId = cardId,
                shopId = shopId,
                role = role,
                category = optNonBlankString("category", obj) ?: "",
                recipientDisplay = (obj["recipient"] as? JsonObject)?.let { (it["display"] as? JsonPrimitive)?.contentOrNull } ?: "",
                recipientDomain = (obj["recipient"] as? JsonObject)?.let { (it["domain"] as? JsonPrimitive)?.contentOrNull } ?: "",
                recipientHandle = (obj["recipient"] as? JsonObject)?.let { (it["handle"] as? JsonPrimitive)?.contentOrNull }?.takeIf { !it.isBlank() },
                excerpt = (obj["excerpt"] as? JsonPrimitive)?.contentOrNull
                    ?: (obj["preview"] as? JsonPrimitive)?.contentOrNull
                    ?: "",
                destination = optNonBlankString("destination", obj) ?: "web_form",
                state = state,
                version = version,
                createdAt = createdAt,
            )
            "vault_request" -> {
                // The whole list is empty when items is missing or is not an array; otherwise each
                // bad element is skipped individually.
                val items = (obj["items"] as? JsonArray)?.mapNotNull { el ->
                    val io = el as? JsonObject ?: return@mapNotNull null
                    // Elements that are not objects, or that lack a readable item_id, are dropped.
                    // An empty item_id string is still accepted.
                    val itemId = (io["item_id"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null
                    // Unspecified items default to state missing and required true, so an item the
                    // server did not mark counts as a required outstanding document.
                    VaultDocItem(
                        itemId = itemId,
                        labelKey = (io["label_key"] as? JsonPrimitive)?.contentOrNull?.takeIf { !it.isBlank() },
                        label = (io["label"] as? JsonPrimitive)?.contentOrNull?.takeIf { !it.isBlank() },
                        state = (io["state"] as? JsonPrimitive)?.contentOrNull ?: "missing",
                        required = (io["required"] as? JsonPrimitive)?.booleanOrNull ?: true,
                    )
                }
                // errorNotice always starts as null here, as in the outbound_block branch.
                // destroyAfterDays defaults to 30 when absent or not an Int.
                VaultRequestCard(
                    cardId = cardId,
                    shopId = shopId,
                    role = role,
                    country = optNonBlankString("country", obj) ?: "",
                    purpose = optNonBlankString("purpose", obj) ?: "number_registration",
                    items = items ?: emptyList(),
                    destroyAfterDays = (obj["destroy_after_days"] as? JsonPrimitive)?.intOrNull ?: 30,
                    verifier = optNonBlankString("verifier", obj) ?: "carrier",
                    carrierRef = optNonBlankString("carrier_ref", obj),
                    verifiedAt = optNonBlankString("verified_at", obj),
                    destroyAt = optNonBlankString("destroy_at", obj),
                    provisionedNumberTail = optNonBlankString("provisioned_number_tail", obj),
                    errorNotice = null,
                    state = state,
                    version = version,
                    createdAt = createdAt,
                )
            }
            "outbound_block" -> {
                // Each element must be a two-number array [start, end], read as a half-open range.
                // For example, [3,7] becomes 3 until 7, covering 3..6. [5,5], [7,3] and [4] are
                // all dropped.
                val strikeRanges = (obj["strike_ranges"] as? JsonArray)?.mapNotNull { el ->
                    val pair = el as? JsonArray ?: return@mapNotNull null
                    val a = (pair.getOrNull(0) as? JsonPrimitive)?.intOrNull ?: return@mapNotNull null
                    val b = (pair.getOrNull(1) as? JsonPrimitive)?.intOrNull
                    // Elements past index 1 are ignored. A missing or non-Int end discards the
                    // pair rather than making an open range.
                    if (b != null && b > a) a.rangeUntil(b) else null
                }
                // Defaults here are category purchase_cost, rangeEncoding utf16 and strikeMode
                // ranges. This means a card without encoding info has its range offsets taken as
                // UTF-16 positions.
                OutboundBlockCard(
                    cardId = cardId,
                    shopId = shopId,
                    role = role,
                    category = optNonBlankString("category", obj) ?: "purchase_cost",
                    excerpt = (obj["excerpt"] as? JsonPrimitive)?.contentOrNull ?: "",
                    rangeEncoding = optNonBlankString("range_encoding", obj) ?: "utf16",
                    strikeMode = optNonBlankString("strike_mode", obj) ?: "ranges",
                    strikeRanges = strikeRanges ?: emptyList(),
                    cleanVersion = (obj["clean_version"] as? JsonPrimitive)?.contentOrNull ?: "",
                    cleanSubject = optNonBlankString("clean_subject", obj),
                    destination = optNonBlankString("destination", obj),
                    recipientHandle = (obj["recipient"] as? JsonObject)?.let { (it["handle"] as? JsonPrimitive)?.contentOrNull }?.takeIf { !it.isBlank() },
                    sentText = optNonBlankString("sent_text", obj),
                    sentSubject = optNonBlankString("sent_subject", obj),
                    providerRef = optNonBlankString("provider_ref", obj),
                    errorNotice = null,
                    state = state,
                    version = version,
                    createdAt = createdAt,
                )
            }
            "review_hold" -> {
                // suggestion stays null unless the key holds an object. An offer inside it follows
                // the same object-or-null rule.
                val suggestion = (obj["suggestion"] as? JsonObject)?.let { sg ->
                    val offer = (sg["offer"] as? JsonObject)?.let { o ->
                        ReviewOffer(
                            kind = (o["kind"] as? JsonPrimitive)?.contentOrNull ?: "",
                            amountMinor = try {
                                (o["amount_minor"] as? JsonPrimitive)?.long
                            } catch (e: JsonParseException) {
                                // JsonParseException is only an import alias for
                                // java.lang.NumberFormatException. A NumberFormatException thrown
                                // while reading amount_minor is caught and turned into null. Other
                                // exception types are not caught.
                                null
                            },
                            currency = (o["currency"] as? JsonPrimitive)?.contentOrNull,
                            discountPct = (o["discount_pct"] as? JsonPrimitive)?.intOrNull,
                            labelKey = (o["label_key"] as? JsonPrimitive)?.contentOrNull,
                        )
                    }
                    // A blank text falls through to reply, then to an empty string. offerKnown
                    // separates an explicit JSON null offer (true) from an absent key (false),
                    // just as authorityKnown does.
                    ReviewSuggestion(
                        text = (sg["text"] as? JsonPrimitive)?.contentOrNull?.takeIf { !it.isBlank() }
                            ?: (sg["reply"] as? JsonPrimitive)?.contentOrNull
                            ?: "",
                        offer = offer,
                        offerKnown = sg["offer"] is JsonObject || sg["offer"] == JsonNull,
                    )
                }
                // nights defaults to 1 while rating stays nullable, so a missing rating remains
                // distinguishable from any value.
                ReviewHoldCard(
                    cardId = cardId,
                    shopId = shopId,
                    role = role,
                    guest = optNonBlankString("guest", obj) ?: "",
                    room = optNonBlankString("room", obj) ?: "",
                    nights = (obj["nights"] as? JsonPrimitive)?.intOrNull ?: 1,
                    checkoutAt = optNonBlankString("checkout_at", obj) ?: "",
                    quote = (obj["quote"] as? JsonPrimitive)?.contentOrNull ?: "",
                    suggestion = suggestion,
                    sentiment = optNonBlankString("sentiment", obj),
                    rating = (obj["rating"] as? JsonPrimitive)?.intOrNull,
                    state = state,
                    version = version,
                    createdAt = createdAt,
                )
            }
            "flash_offer" -> FlashOfferCard(
                cardId = cardId,
                shopId = shopId,
                role = role,
                title = optNonBlankString("title", obj),
                units = (obj["units"] as? JsonPrimitive)?.intOrNull ?: 1,
                nightsMin = (obj["nights_min"] as? JsonPrimitive)?.intOrNull,
                priceMinor = (try {
                    (obj["price_minor"] as? JsonPrimitive)?.long
                } catch (e: JsonParseException) {
                    // An unreadable or missing price_minor becomes 0. list_price_minor below
                    // instead stays null, so only the list price can be reported as absent.
                    null
                }) ?: 0L,
                listPriceMinor = try {
                    (obj["list_price_minor"] as? JsonPrimitive)?.long
                } catch (e: JsonParseException) {
                    // The inflightCount that follows reads inflight_count first, then a numeric
                    // in_flight, then 0. For {"in_flight":3}, it gives count 3 and inFlight true.
                    // For {"in_flight":true}, it gives count 0 (true is not an Int) and inFlight
                    // true.
                    null
                },
                currency = optNonBlankString("currency", obj) ?: "USD",
                perks = (obj["perks"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList(),
                freeUntilHours = (obj["free_until_hours"] as? JsonPrimitive)?.intOrNull,
                privateAiOnly = (obj["private_ai_only"] as? JsonPrimitive)?.booleanOrNull ?: true,
                slotId = optNonBlankString("slot_id", obj),
                providerRef = optNonBlankString("provider_ref", obj),
                inflightCount = (obj["inflight_count"] as? JsonPrimitive)?.intOrNull
                    ?: (obj["in_flight"] as? JsonPrimitive)?.intOrNull ?: 0,
                // in_flight may arrive either as a boolean or as a count
                inFlight = (obj["in_flight"] as? JsonPrimitive)?.booleanOrNull
                    ?: ((obj["in_flight"] as? JsonPrimitive)?.intOrNull ?: 0).let { it > 0 },
                state = state,
                version = version,
                createdAt = createdAt,
            )
            "price_alert" -> {
                // draft_sms is optional. Without it, lang falls back to en, text to an empty
                // string, and ownerGloss to the top-level owner_gloss.
                val draft = obj["draft_sms"] as? JsonObject
                // A draft_sms owner_gloss string, even an empty one, takes precedence over the
                // top-level key. The top-level value is used only when the draft's entry is
                // missing or not a primitive.
                PriceAlertCard(
                    cardId = cardId,
                    shopId = shopId,
                    role = role,
                    supplier = optNonBlankString("supplier", obj) ?: "",
                    item = optNonBlankString("item", obj) ?: "",
                    unit = optNonBlankString("unit", obj) ?: "",
                    currency = optNonBlankString("currency", obj) ?: "USD",
                    priceMinor = (try {
                        (obj["price_minor"] as? JsonPrimitive)?.long
                    } catch (e: JsonParseException) {
                        // All four price figures default to 0L on a missing or unreadable value,
                        // so a stored 0 cannot be told apart from an absent one. The same holds
                        // for samples, pct_bp and others_ok.
                        null
                    }) ?: 0L,
                    avg30Minor = (try {
                        (obj["avg30_minor"] as? JsonPrimitive)?.long
                    } catch (e: JsonParseException) {
                        null
                    }) ?: 0L,
                    min30Minor = (try {
                        (obj["min30_minor"] as? JsonPrimitive)?.long
                    } catch (e: JsonParseException) {
                        null
                    }) ?: 0L,
                    max30Minor = (try {
                        (obj["max30_minor"] as? JsonPrimitive)?.long
                    } catch (e: JsonParseException) {
                        null
                    }) ?: 0L,
                    samples = (obj["samples"] as? JsonPrimitive)?.intOrNull ?: 0,
                    pctBp = (obj["pct_bp"] as? JsonPrimitive)?.intOrNull ?: 0,
                    othersOk = (obj["others_ok"] as? JsonPrimitive)?.intOrNull ?: 0,
                    draftSmsLang = (draft?.get("lang") as? JsonPrimitive)?.contentOrNull ?: "en",
                    draftSmsText = (draft?.get("text") as? JsonPrimitive)?.contentOrNull ?: "",
                    ownerGloss = (draft?.get("owner_gloss") as? JsonPrimitive)?.contentOrNull
                        ?: optNonBlankString("owner_gloss", obj),
                    sentText = optNonBlankString("sent_text", obj),
                    providerRef = optNonBlankString("provider_ref", obj),
                    state = state,
                    version = version,
                    createdAt = createdAt,
                )
            }
            else -> null
        }
    }

    /**
     * Returns the primitive's content only when it is non-empty. JSON null, objects, arrays and
     * missing keys give null, while a whitespace-only string such as " " is returned unchanged.
     * Numbers and booleans come back as their text, e.g. 5 becomes "5".
     */
    fun optNonBlankString(key: String, obj: JsonObject): String? =
        (obj[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }
}
