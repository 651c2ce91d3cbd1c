package app.execution

import app.tasks.ScheduledTask

/** Runs a [ScheduledTask]'s work in the calling coroutine (MonoCoroutine kind 18). */
class TaskExecutor {
    suspend fun execute(task: ScheduledTask) {
        task.work()
    }
}
