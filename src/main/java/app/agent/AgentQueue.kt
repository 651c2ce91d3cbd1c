package app.agent

import app.tasks.AgentTask
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The agent's tasks on this phone: those in progress and those done. A task asked to be dropped leaves the ones in
 * progress; a drop called off leaves it where it is.
 */
class AgentQueue {
    val inProgress = MutableStateFlow<List<AgentTask>>(emptyList())
    val done = MutableStateFlow<List<AgentTask>>(emptyList())

    fun drop(task: AgentTask) {
        inProgress.value = inProgress.value - task
    }

    fun cancelDrop(task: AgentTask) = Unit
}
