package runs

/** A run as the story screen reads it: its [id] and its [fields] as the server sent them ("status" among them). */
data class Run(val id: String, val fields: Map<String, Any?> = emptyMap())
