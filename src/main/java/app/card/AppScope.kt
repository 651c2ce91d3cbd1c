package app.card

import kotlinx.coroutines.CoroutineScope

/** The scope an app card's session launches its timers and calls in (the card's composition scope). */
typealias AppScope = CoroutineScope
