/*
 * Converts a phone account JSON object into NumberPageData by reading each field on its own, so a
 * missing or mistyped field yields null, an empty value or a default without stopping the rest.
 * Nested objects are read with safe casts, so a non-object value counts as absent. getString and
 * getStringList handle the flat string and string-array fields.
 */
package app.actions3

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Phone account JSON object → [NumberPageData]. Tolerant by design: every
 * field is best-effort — we surface what's there and fall back to null,
 * empty or default values for an absent piece.
 */
internal fun parseAccount(c: JsonObject): NumberPageData {
  // getString turns JSON null and "" into null, and this null later picks the default state.
  val number = getString("number", c)
  val forwardTo = getString("forward_to", c)
  val whoAnswers = c["who_answers"] as? JsonObject
  val finPrimary = (whoAnswers?.get("people_in_book") as? JsonPrimitive)?.contentOrNull
  // Both must hold: people_in_book exactly "you_first" and a non-empty forward_to, so "you_first"
  // with forward_to "" gives false.
  val isActive = finPrimary == "you_first" && forwardTo != null
  val quiet = c["quiet_hours"] as? JsonObject
  // ifBlank makes "" or whitespace-only bounds read as unset.
  val quietFrom =
    (quiet?.get("from") as? JsonPrimitive)?.contentOrNull?.ifBlank { null }
  val quietTo =
    (quiet?.get("to") as? JsonPrimitive)?.contentOrNull?.ifBlank { null }
  val voicemail = c["voicemail_greeting"] as? JsonObject
  // Unlike the other text fields, the greeting falls back to "" rather than null.
  val greeting =
    (voicemail?.get("text") as? JsonPrimitive)?.contentOrNull ?: ""
  val ownPendingJson = c["own_pending"] as? JsonArray
  val ownPending = ownPendingJson
    ?.mapNotNull { e ->
      val o = e as? JsonObject ?: return@mapNotNull null
      // Non-object entries and those with an absent or JSON-null number are skipped.
      val n = (o["number"] as? JsonPrimitive)?.contentOrNull ?: return@mapNotNull null
      // A non-numeric `until_ms` drops this entry rather than failing the
      // whole parse; the caller renders whatever entries did parse.
      val until = (o["until_ms"] as? JsonPrimitive)
        ?.let { try { it.longOrNull } catch (e: SerializationException) { null } }
        ?: return@mapNotNull null
      OwnPending(number = n, untilMs = until)
    }
    ?: emptyList()
  // `minutesBlocked` is derived from `call_seconds`, rounded up to whole minutes.
  val usage = c["usage"] as? JsonObject
  // intOrNull gives null for content like "12.5" or anything outside Int range, leaving
  // minutesBlocked null.
  val callSeconds = (usage?.get("call_seconds") as? JsonPrimitive)
    ?.intOrNull
  // For example, 61 seconds gives (61 + 59) / 60 = 2, and 0 gives 0.
  val minutesBlocked = callSeconds?.let { (it + 59) / 60 }
  // Included call minutes, derived from `call_seconds_included` (rounded down).
  val callSecondsIncluded = (usage?.get("call_seconds_included") as? JsonPrimitive)
    ?.intOrNull
  // For example, 119 seconds gives 1 minute.
  val callMinutesIncluded = callSecondsIncluded?.let { it / 60 }
  val textsUsed = (usage?.get("texts") as? JsonPrimitive)?.intOrNull
  val textsIncluded = (usage?.get("texts_included") as? JsonPrimitive)?.intOrNull
  val resetsAt = (usage?.get("resets_at") as? JsonPrimitive)?.contentOrNull?.ifBlank { null }
  val lowNote = (usage?.get("low_note") as? JsonPrimitive)?.contentOrNull?.ifBlank { null }
  val sinceMs = (c["since_ms"] as? JsonPrimitive)?.let {
    try { it.longOrNull } catch (e: SerializationException) { null }
  }
  // An explicit state string wins even when number is absent; otherwise "none" without a number,
  // else "active".
  val state = getString("state", c) ?: if (number == null) "none" else "active"
  val numberRegionNote = getString("region_note", c)
  val ownNumbers = getStringList("own_numbers", c)
  val blocked = getStringList("blocked", c)
  // Absent or non-integer rev reads as 0.
  val rev = (c["rev"] as? JsonPrimitive)?.intOrNull ?: 0
  return NumberPageData(
    number = number,
    sinceMs = sinceMs,
    state = state,
    regionNote = numberRegionNote,
    isActive = isActive,
    forwardTo = forwardTo,
    ownNumbers = ownNumbers,
    blocked = blocked,
    quietFrom = quietFrom,
    quietTo = quietTo,
    greeting = greeting,
    ownPending = ownPending,
    minutesBlocked = minutesBlocked,
    callMinutesIncluded = callMinutesIncluded,
    textsUsed = textsUsed,
    textsIncluded = textsIncluded,
    resetsAt = resetsAt,
    lowNote = lowNote,
    rev = rev,
  )
}

/**
 * Returns null for an absent key, a non-primitive value, JSON null or "", but keeps
 * whitespace-only strings.
 */
fun getString(key: String, obj: JsonObject): String? {
  val p = obj[key] as? JsonPrimitive ?: return null
  if (p is JsonNull) return null
  val s = p.contentOrNull ?: return null
  return s.ifEmpty { null }
}

/**
 * Absent or non-array keys give an empty list; nested and null elements are dropped, while numbers
 * keep their text, so [1, null, "a"] gives ["1", "a"].
 */
fun getStringList(key: String, obj: JsonObject): List<String> {
  val arr = obj[key] as? JsonArray ?: return emptyList()
  return arr.mapNotNull { el ->
    val p = el as? JsonPrimitive ?: return@mapNotNull null
    if (p is JsonNull) null else p.contentOrNull
  }
}
