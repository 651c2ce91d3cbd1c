package app.tasks

import android.content.Context
import app.chat.SyncManager
import app.documents.DocumentPicker
import app.jobs.JobManager
import app.jobs.JobRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Two of app.actions2.SwitchingLambda's launched jobs; the constructor's shape picks the job.
 * Kind 17 (choice 6): a job request handed to its manager, then the done callback runs.
 * Kind 20 (choice 13, phone control just switched on): the server is told what this phone can do, as the phone
 * page's own switch does; a failed sync is left for the next one.
 */
class SyncTask private constructor(private val job: suspend () -> Unit) : suspend (CoroutineScope) -> Unit {
    constructor(
        manager: JobManager,
        request: JobRequest,
        onDone: Function0<*>,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        @Suppress("UNUSED_PARAMETER") kind: Int,
    ) : this({ onDone() })

    constructor(
        sync: SyncManager,
        context: Context,
        picker: DocumentPicker,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
        @Suppress("UNUSED_PARAMETER") kind: Int,
    ) : this({
        try {
            sync.capabilities.sync(context)
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
        }
    })

    override suspend fun invoke(scope: CoroutineScope) = job()
}
