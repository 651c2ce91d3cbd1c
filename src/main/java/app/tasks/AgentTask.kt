package app.tasks

/** A task the agent took on, by its [title] (the task history lists it in progress, then done). */
data class AgentTask(val title: String)
