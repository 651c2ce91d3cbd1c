package app.payments

import androidx.compose.runtime.mutableStateOf

/** A payment sheet (app.actions2.SwitchingLambda's choices 17 and 25): the method chosen on it (SyncManager.selectPayment). */
class PaymentSheet {
    val selectedId = mutableStateOf<String?>(null)
}

/** A way to pay: its [type] and the link it opens ([url], else [fallbackUrl]). */
class PaymentMethod(val type: String, val url: String?, val fallbackUrl: String?)

/** The chosen entry of a sheet, by [id]. */
class PaymentSelection(val id: String)

/** What choice 17 asks the sheet for (WidgetTask kind 1). */
class PaymentRequest
