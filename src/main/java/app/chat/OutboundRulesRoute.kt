package app.chat

/** The OutboundRulesRoute page (mono://page link and navigation route). */
data object OutboundRulesRoute : ScreenKey
