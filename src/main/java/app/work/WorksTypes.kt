package app.work

import app.paint.AppLanguage
import app.paint.Localizer
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

// The works desk's small types that its files name but the tree lacks, and the names under
// which the tree already holds the others.

/** A payout account's state, as the server's `payout_state` token ([value]). */
enum class PayoutState(val value: String) {
    None("none"),
    Ready("ready");

    companion object
}

/** A payout source's health (`sources.*`): an absent code is Ok, an unknown one Unavailable. */
enum class PayoutSource(val code: String) {
    Ok("ok"),
    Unavailable("unavailable"),
}

/** A work's sale status. */
enum class OrderStatus { Draft, OnSale, Off }

/** A place's answer on a work, from nothing asked to confirmed. */
enum class ChipState { NotAsked, Asking, NeedsYou, Confirmed }

/** Who runs a work: its author, or Mono for them. */
enum class WorkOwner { Yourself, Mono }

/** A work's kind: the server's code ([name]). */
data class WorkKind(val name: String)

typealias SourceSlot = WorkSlot
typealias WorkMenuItem = WorkStructuredItem
typealias WorksAction = WorkAction
typealias MediaType = SniffedMedia
typealias MediaRejected = ErrorResult
typealias MediaAccepted = MediaOk

/** Currencies whose minor unit is the whole unit (no cents): the set JsonFields keeps. */
val ZERO_DECIMAL_CURRENCIES = setOf("JPY", "KRW", "VND", "TWD", "CLP", "ISK")

/** The server refused a change because the work moved on (409); [notice] says so. */
class VersionConflictException(val notice: String?) : Exception("version conflict")

/** The server refused a change to a work (422); [notice] says why. */
class WorkRejectedException(val notice: String?) : Exception(notice ?: "rejected")

/** The feature (desk, payouts, statements) isn't open for this account yet. */
class FeatureClosedException : Exception("feature closed")

/** A redeemed code's outcome. */
data class RedeemResult(val accepted: Boolean, val notice: String?)

/** An invitation to the works desk: its offer, whether it is still unseen, and when it came. */
data class Invitation(val offer: WorksOffer?, val unseen: Boolean, val sentAt: Long?)

/** The server's reply to an offer action. */
data class OfferAnswer(val accepted: Boolean, val notice: String?)

val WorkItem.workId: String get() = id

/** The language the app shows now: the chosen one, else the system's. */
class LanguageSettings(val language: StateFlow<AppLanguage>)

val Localizer.settings: LanguageSettings
    get() = LanguageSettings(Localizer.localeOverride.value?.let { kotlinx.coroutines.flow.MutableStateFlow(it) } ?: systemLocaleFlow)

/** [key]'s text in [language], else [fallback], with {name} slots filled from [args]. */
fun Localizer.t(key: String, fallback: String, args: Map<String, String>, language: AppLanguage): String =
    substituteNamed(key, fallback, args, language)

fun Localizer.text(key: String, fallback: String, args: Map<String, String>, language: AppLanguage): String =
    substituteNamed(key, fallback, args, language)

internal fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

internal fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.let { it.intOrNull ?: it.contentOrNull?.toDoubleOrNull()?.toInt() }

internal fun JsonObject.boolean(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull
