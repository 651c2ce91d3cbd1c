package app.chat

/** The works desk at the recent works (WorksItem place). */
data object PlaceRecent : TokenMarker
