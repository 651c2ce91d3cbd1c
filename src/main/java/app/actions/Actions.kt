package app.actions

/** The actions a state holder queues; [DEFAULT] is the one it dispatches when nothing else is asked. */
enum class Actions { DEFAULT }
