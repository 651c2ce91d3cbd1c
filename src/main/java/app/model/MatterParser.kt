/*
 * Turns an untyped JSON tree into a Matter, working down from the top-level object into an
 * optional card (with its pay block, envelope offer and actions), a list of steps and an optional
 * counterpart. Each object is wrapped by fields with a path label, and the string readers on the
 * result pull its scalar values. Missing optional keys get fixed defaults or null. Numeric,
 * boolean and list reads fall back to null or empty lists when a value has the wrong JSON type.
 * The only explicit rejection in this file is an unrecognized payment rail, which throws
 * ContractViolation.
 */
package app.model

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.long

/** Untyped JSON → [Matter]. */
object MatterParser {
    fun parse(json: JsonElement): Matter {
        val obj = fields(json, "matter")

        // An absent card and an explicit JSON null both give a null card. Any other value goes
        // through fields and parseCard.
        val cardElem = obj.obj["card"]
        val card = if (cardElem == null || cardElem is JsonNull) null
        else parseCard(fields(cardElem, "card"))

        // If steps is missing or is not an array, the result is an empty list rather than null.
        val steps = (obj.obj["steps"] as? JsonArray)
            ?.map { parseStep(it) }
            ?: emptyList()

        // The values written after the elvis operators are the defaults for absent keys. The
        // empty-string conversions make "" and a missing paused or next field mean the same thing.
        return Matter(
            matterId = obj.requiredString("matter_id"),
            bot = obj.optionalString("bot") ?: "mono",
            title = obj.requiredString("title"),
            doneFile = obj.optionalString("done_file") ?: "",
            state = obj.requiredString("state"),
            now = obj.optionalString("now"),
            waitingFor = obj.optionalString("waiting_for"),
            startedAt = longOf(obj.obj["started_at"]),
            updatedAt = longOf(obj.obj["updated_at"]),
            undoUntil = longOf(obj.obj["undo_until"]),
            people = readList(obj, "people"),
            places = readList(obj, "places"),
            handsUsed = readList(obj, "hands_used"),
            followIds = readList(obj, "follow_ids"),
            strikeCost = obj.optionalString("strike_cost"),
            card = card,
            steps = steps,
            paused = obj.optionalString("paused")?.ifEmpty { null },
            replies = readList(obj, "replies").map { it.trim() }.filter { it.isNotEmpty() }.take(3),
            nextLine = obj.optionalString("next")?.ifEmpty { null },
            counterpart = (obj.obj["counterpart"] as? JsonObject)?.let { c ->
                val cf = fields(c, "counterpart")
                // A counterpart is built only when the key holds a JSON object; any other type
                // leaves it null. The name defaults to an empty string, and an empty address
                // becomes null.
                Counterpart(cf.optionalString("name") ?: "", cf.optionalString("address")?.ifEmpty { null })
            },
        )
    }

    /**
     * Keeps only entries that are JSON strings. For example ["x", 1, null] yields ["x"], and a
     * missing or non-array value yields an empty list.
     */
    fun readList(f: JsonFields, key: String): List<String> =
        (f.obj[key] as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content }
            ?: emptyList()

    private fun parseCard(f: JsonFields): LastStepCard {
        val payElem = f.obj["pay"]
        // The pay block and the envelope share the same rule: absent or JSON null gives null, and
        // anything else is parsed as an object.
        val pay = if (payElem == null || payElem is JsonNull) null
        else parsePay(fields(payElem, "card.pay"))
        val envElem = f.obj["envelope"]
        val envelope = if (envElem == null || envElem is JsonNull) null
        else parseEnvelope(fields(envElem, "envelope"))
        // Each action element needs both an id and a label.
        val actions = (f.obj["actions"] as? JsonArray)
            ?.map {
                val af = fields(it, "card.action")
                Action(af.requiredString("id"), af.requiredString("label"))
            }
            ?: emptyList()
        return LastStepCard(
            kind = f.requiredString("kind"),
            text = f.optionalString("text") ?: "",
            detail = f.optionalString("detail"),
            why = f.optionalString("why"),
            pay = pay,
            actions = actions,
            expiresAt = f.optionalString("expires_at"),
            url = f.optionalString("url"),
            verifyUrl = f.optionalString("verify_url"),
            insideLimit = boolOf(f.obj["inside_limit"]),
            envelopeId = f.optionalString("envelope_id"),
            envelope = envelope,
            choiceId = f.optionalString("choice_id")?.ifEmpty { null },
        )
    }

    /**
     * The amount and currency are read before the rail is checked.
     */
    private fun parsePay(f: JsonFields): Pay {
        val amount = f.requiredString("amount")
        val currency = f.requiredString("currency")
        val merchant = f.optionalString("merchant")
        // A rail value that is a number, boolean, null or non-primitive gives a null railName, so
        // it falls through to the throw below unless some Rail's wire matches it.
        val railName = (f.obj["rail"] as? JsonPrimitive)?.let { if (it.isString && it !is JsonNull) it.content else null }
        // The error message includes the field path, the raw JSON value and the list of accepted
        // wire names.
        val rail = Rail.entries.firstOrNull { it.wire == railName }
            ?: throw ContractViolation("${f.path}.rail = ${f.obj["rail"]} is not one of ${Rail.entries.map(Rail::wire)}")
        return Pay(
            amount = amount,
            currency = currency,
            merchant = merchant,
            rail = rail,
            cardLabel = f.optionalString("card_label"),
            spendId = f.optionalString("spend_id"),
            cardId = f.optionalString("card_id"),
            path = f.optionalString("path"),
            needsCvc = boolOf(f.obj["needs_cvc"]) ?: false,
            needsVerification = boolOf(f.obj["needs_verification"]) ?: false,
        )
    }

    /** Envelope offer block: id, label, rule, caps, merchant scope, until. */
    private fun parseEnvelope(f: JsonFields): EnvelopeOffer {
        val scope = f.obj["scope"] as? JsonObject
        // The merchants value stays null, not empty, when scope is not an object or merchants is
        // not an array. JSON null entries are dropped, and other primitives are kept as their
        // content text, so a number 7 becomes "7".
        val merchants = (scope?.get("merchants") as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.let { p -> if (p is JsonNull) null else p.content } }
        return EnvelopeOffer(
            envelopeId = f.requiredString("envelope_id"),
            label = f.optionalString("label"),
            rule = f.optionalString("rule"),
            capEach = CapParser.parse(f, "cap_each"),
            capPeriod = CapParser.parse(f, "cap_period"),
            merchants = merchants,
            until = f.optionalString("until"),
        )
    }

    private fun parseStep(el: JsonElement): Step {
        val f = fields(el, "step")
        val obj = f.obj
        // When meta is absent or not an object, every field read from meta below becomes null,
        // false or an empty list.
        val meta = obj["meta"] as? JsonObject
        // canAskAgain only checks that ask_again is present and not JSON null, so "ask_again":
        // false still sets it true. macAsleep is true only when meta.waiting is exactly
        // "mac_wake". The mailto list drops JSON null and empty-string entries.
        return Step(
            stepId = f.requiredString("step_id"),
            n = intOf(obj["n"]),
            hand = f.optionalString("hand") ?: "agent",
            state = f.requiredString("state"),
            at = longOf(obj["at"]),
            line = f.requiredString("line"),
            durationS = intOf(meta?.get("duration_s")),
            originalId = f.optionalString("original_id"),
            partyId = f.optionalString("party_id"),
            credId = JsonHelpers.readNonEmptyString("cred_id", meta),
            device = JsonHelpers.readNonEmptyString("device", meta),
            canAskAgain = meta?.get("ask_again") != null && meta["ask_again"] !is JsonNull,
            tel = JsonHelpers.readNonEmptyString("tel", meta),
            telName = JsonHelpers.readNonEmptyString("name", meta),
            mailto = (meta?.get("mailto") as? JsonArray)
                ?.mapNotNull { (it as? JsonPrimitive)?.takeIf { p -> p !is JsonNull }?.content?.ifEmpty { null } }
                ?: emptyList(),
            mailSubject = JsonHelpers.readNonEmptyString("subject", meta),
            mailBody = JsonHelpers.readNonEmptyString("body", meta),
            handFrom = JsonHelpers.readNonEmptyString("from", meta),
            handTo = JsonHelpers.readNonEmptyString("to", meta),
            macAsleep = JsonHelpers.readNonEmptyString("waiting", meta) == "mac_wake",
            lastSeen = longOf(meta?.get("last_seen")),
            deviceId = JsonHelpers.readNonEmptyString("device_id", meta),
            systemPrompt = JsonHelpers.readString("system_prompt", meta),
            systemDenied = JsonHelpers.readString("system_denied", meta),
            takeoverId = JsonHelpers.readNonEmptyString("takeover_id", meta),
            takeoverWhat = JsonHelpers.readNonEmptyString("what", meta),
            takeoverExpiresAt = longOf(meta?.get("expires_at")),
            takeoverOutcome = JsonHelpers.readNonEmptyString("outcome", meta),
        )
    }

    // Lenient scalars: a mistyped OPTIONAL degrades to null.
    private fun longOf(el: JsonElement?): Long? =
        try {
            (el as? JsonPrimitive)?.long
        } catch (e: IllegalArgumentException) {
            // NumberFormatException is a subclass of IllegalArgumentException, so content that
            // will not parse as a Long lands here and gives null.
            null
        }

    /**
     * Gives null when the value is missing, is not a primitive, or does not parse as an Int.
     */
    private fun intOf(el: JsonElement?): Int? =
        (el as? JsonPrimitive)?.intOrNull

    /**
     * Gives null when the value is missing, is not a primitive, or its content is not a boolean
     * literal.
     */
    private fun boolOf(el: JsonElement?): Boolean? =
        (el as? JsonPrimitive)?.booleanOrNull
}
