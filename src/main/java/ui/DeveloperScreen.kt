package ui

import app.chat.ScreenKey

/** The developer page (LinkOpener's kind 20): the design catalogue of the visual contract. */
data object DeveloperScreen : ScreenKey
