package app.widgets

import androidx.compose.runtime.MutableState
import app.chat.SyncManager
import app.payments.PaymentRequest
import app.payments.PaymentSheet
import app.search.SearchController
import app.ui.UiSection
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Three of app.actions2.SwitchingLambda's launched jobs; the constructor's shape picks the job.
 * Kind 16 (the search box's suggestion): the search for [query] ends (no search service stands in any file or
 * route, so it finds nothing more), loading goes off and the done callback runs.
 * Kind 1 (choice 17, a payment sheet's request) and kind 5 (choice 23, a section): what the server does stands in
 * no file; kind 5 leaves its state cleared as the choice set it.
 */
class WidgetTask private constructor(private val job: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    constructor(
        search: SearchController,
        query: String,
        onSearched: Function0<*>,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        @Suppress("UNUSED_PARAMETER") kind: Int,
    ) : this({
        search.state.value = search.state.value.copy(query = query, isLoading = false)
        onSearched()
    })

    constructor(
        sync: SyncManager,
        sheet: PaymentSheet,
        request: PaymentRequest,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        @Suppress("UNUSED_PARAMETER") kind: Int,
    ) : this({})

    constructor(
        sync: SyncManager,
        section: UiSection,
        state: MutableState<*>,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        @Suppress("UNUSED_PARAMETER") kind: Int,
    ) : this({})

    override suspend fun invoke(scope: CoroutineScope) = job()
}
