package remote

/** A remote device bound to this account (another phone or a desktop that Mono can reach), known by its [id]. */
data class RemoteBind(val id: String, val name: String)
