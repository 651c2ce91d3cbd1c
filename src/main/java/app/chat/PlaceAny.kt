package app.chat

/** The works desk at its start (WorksItem place). */
data object PlaceAny : TokenMarker
