package app.chat

// The drawers a DrawerState opens over the river (ConstantCallback, ActionInvoker): NavigationState keeps at most one.

/** The main drawer. */
data object MainEntry : Marker

/** The list drawer. */
data object ListEntry : Marker

/** The detail drawer. */
data object DetailEntry : Marker

/** The edit drawer (DispatchSetName opens it after the account changes). */
data object EditEntry : Marker

/** The search drawer. */
data object SearchEntry : Marker

/** The hand-to sheet: who [to] the matter is handed to. */
data class HandTo(val to: String) : Marker
