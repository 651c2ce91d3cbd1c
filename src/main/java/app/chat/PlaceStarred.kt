package app.chat

/** The works desk at the starred works (WorksItem place). */
data object PlaceStarred : TokenMarker
