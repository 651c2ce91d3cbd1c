package app.card

import kotlinx.coroutines.flow.StateFlow

/** A read-only view of a session's state, handed to the card's view. */
class CrewStateSource<T>(val flow: StateFlow<T>) {
    val value: T get() = flow.value
}
