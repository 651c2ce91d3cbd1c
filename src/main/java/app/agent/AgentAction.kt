package app.agent

/** What an agent sheet's row does when tapped. */
sealed interface AgentAction

/** Opens the entry. */
class EntryOpenAction(val onOpen: () -> Unit) : AgentAction

/** Goes back to composing: the sheet closes. */
object ComposeAction : AgentAction
