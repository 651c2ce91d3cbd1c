package app.tasks

/**
 * A piece of work with what is done as it starts and once it ends (MonoCoroutine kind 18 runs it on an
 * app.execution.TaskExecutor; [onFinish] runs even when the work fails).
 */
class ScheduledTask(val onStart: (() -> Unit)?, val onFinish: (() -> Unit)?, val work: suspend () -> Unit)
