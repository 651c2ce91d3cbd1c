package app.paint

/** One way a share can go (a chat, a mailbox, a file): its [id] and the [label] its row shows. */
data class RouteOption(val id: String, val label: String)
