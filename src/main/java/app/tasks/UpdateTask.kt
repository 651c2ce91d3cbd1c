package app.tasks

/** A task as it is copied or shared (app.actions.ActionLambda's kinds 27 and 28): only its [label] is read. */
class UpdateTask(val label: String)

/** Writes a task out as plain text ([app.chat.SyncManager.taskFormatter]): its label. */
object TaskFormatter {
    fun format(task: UpdateTask): String = task.label
}
