package app.connection

/** A connection's details as its row hands them on. */
data class ConnectionInfo(val details: Any?)

/** The flow a connection's scope runs. */
data class FlowScope(val flow: Any?)

/** A tier's policy: the reader level it grants. */
data class TierPolicy(val level: String)
