package app.card

import app.actions2.MonoApi

/** What an app card's session reaches the server through: the card's connection UI calls on [client]. */
class CardRepository(val client: MonoApi)
