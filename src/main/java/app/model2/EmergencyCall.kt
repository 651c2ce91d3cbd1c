package app.model2

/** An emergency card (the `emergency` event); the number to call, when one was given. */
data class EmergencyCall(val number: String?)
