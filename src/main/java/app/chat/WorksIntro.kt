package app.chat

/** A works page held by [WorksItem]. */
data object WorksIntro : TokenMarker
