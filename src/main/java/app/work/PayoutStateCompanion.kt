package app.work

import java.util.Locale

// Matches the trimmed token case-insensitively; a missing or unknown token
// falls back to Ready when a payout destination exists, else None.
fun PayoutState.Companion.parse(raw: String?, hasDestination: Boolean): PayoutState {
    val token = raw?.trim()?.lowercase(Locale.US)
    // A blank or whitespace-only token skips matching and behaves like a missing one.
    if (!token.isNullOrEmpty()) {
        PayoutState.entries.firstOrNull { it.value == token }?.let { return it }
    }
    return if (hasDestination) PayoutState.Ready else PayoutState.None
}
