package app.chat

import kotlinx.coroutines.Job

/**
 * The live work the services keep running only while the app is in front (SyncManager.chatSync): whoever starts such
 * work registers its job here, and MainActivity stops them all when it stops.
 */
class ChatSync {
    private val jobs = LinkedHashSet<Job>()

    fun track(job: Job): Job = job.also { synchronized(jobs) { jobs += it } }

    fun stop() {
        val running = synchronized(jobs) { jobs.toList().also { jobs.clear() } }
        running.forEach { it.cancel() }
    }
}
