/*
 * Two suspend actions call the comms repository and publish results into caller-owned Compose
 * states. ClaimNumberAction stores a claimed number or, on a null result, resets flag, input and
 * number together; LoadClaimAction stores thread info and a sorted list, then clears the loading
 * flag.
 */
package app.actions3

import androidx.compose.runtime.MutableState
import app.actions2.SortComparator
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Resolves the claim number for [phoneNumber]; on failure resets the flag and input and clears the number. */
class ClaimNumberAction(
    private val repository: CommsRepository,
    private val phoneNumber: String,
    private val claimActiveState: MutableState<Boolean>,
    private val inputState: MutableState<String>,
    private val claimedNumberState: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val number = repository.claimNumber(phoneNumber)
        // Null is the only failure signal; resetting all three states returns the UI to its
        // unclaimed, empty-input form.
        if (number == null) {
            claimActiveState.value = false
            inputState.value = ""
            claimedNumberState.value = null
        } else {
            claimedNumberState.value = number
        }
    }
}

/** Fetches claim metadata + full thread. */
class LoadClaimAction(
    private val repository: CommsRepository,
    private val phoneNumber: String,
    private val claimInfoState: MutableState<Any?>,
    private val claimListState: MutableState<Any?>,
    private val loadingState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /** The launched form (SearchLaunchAction, LoadThreadCoroutine): every kind is this load. */
    @Suppress("UNCHECKED_CAST")
    constructor(
        repository: CommsRepository, phoneNumber: String, claimInfoState: MutableState<*>, claimListState: MutableState<*>,
        loadingState: MutableState<*>, completion: Continuation<*>?, kind: Int,
    ) : this(repository, phoneNumber, claimInfoState as MutableState<Any?>, claimListState as MutableState<Any?>, loadingState as MutableState<Boolean>)

    override suspend operator fun invoke(scope: CoroutineScope) {
        val info = repository.fetchThread(phoneNumber)
        claimInfoState.value = info.first
        // sortedWith returns a new list ordered by SortComparator(4), leaving the fetched list
        // untouched.
        claimListState.value = info.second.sortedWith(SortComparator(4))
        // Reached only after both states are set, so a fetch that throws leaves loading true.
        loadingState.value = false
    }
}
