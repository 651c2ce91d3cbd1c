package ui

import androidx.compose.runtime.MutableState

/** Marks a form's state busy (true) or free while its submit runs. */
fun MutableState<Any?>.markBusy(busy: Boolean) {
    value = busy
}

/** The turn that asks Mono about a phone-control route, naming its partner: "Open Maps (with Sam)". */
fun String.partnerLabel(partner: String): String = if (partner.isBlank()) this else "$this (with $partner)"
