package app.agent

import com.google.android.gms.internal.auth.v0_2

// Entry state: only carries the callback that opens the entry.
data class Entry(
    val onOpen: () -> Unit
) : v0_2()
