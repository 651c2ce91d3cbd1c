package app.files2

import app.files.FileRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Told when a files card's job (CardLaunchJob) is done, with the repository's lists as they now stand. */
fun interface CardClickListener {
    fun onLoaded(state: UiState)
}

/**
 * LaunchAction's job: fetches [repository]'s lists again and tells [listener] what they hold. Both argument orders
 * of LaunchAction's two constructors build the same job.
 */
class CardLaunchJob(
    private val repository: FileRepository,
    private val listener: CardClickListener,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    constructor(listener: CardClickListener, repository: FileRepository, completion: Continuation<*>?) : this(repository, listener, completion)

    override suspend fun invoke(scope: CoroutineScope) {
        repository.refreshLists()
        listener.onLoaded(repository.fileState.value)
    }
}
