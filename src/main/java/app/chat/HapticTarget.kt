package app.chat

import java.util.UUID

/** One page on the navigation stack: what it shows, how far it has slid in, and whether it is being dismissed. */
data class HapticTarget(
    val destination: Expirable,
    val offset: Float,
    val dismissed: Boolean = false,
    val id: String = UUID.randomUUID().toString(),
)
