package app.chat

/** Instructions were saved. */
data object Saved : EventMarker

/** Instructions were empty once trimmed; nothing was sent. */
data object EmptyInstructions : EventMarker

/** Instructions were longer than 4,000 characters; nothing was sent. */
data object TooLong : EventMarker

/** The save didn't go through. */
data object SaveFailed : EventMarker
