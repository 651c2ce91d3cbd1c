package portrait

import app.portrait.PortraitRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The portraits' sync that app.lambda.LambdaDispatcher's selector 12 launches on its scope as
 * `SyncTask(repository, null, 2)`: the repository reads its portraits from the server again (fetchPortraits).
 */
class SyncTask(
    private val repository: PortraitRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = repository.fetchPortraits()
}
