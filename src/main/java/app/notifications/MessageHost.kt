package app.notifications

import app.compose.runtime.AndroidWindowStore

/** The error context of a composition: the store its stack messages are read from. */
class MessageHost(val store: AndroidWindowStore)
