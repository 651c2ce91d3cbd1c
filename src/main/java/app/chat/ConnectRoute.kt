package app.chat

/** The connect page (mono://page/connect): the connections page, whose market connects a service. */
@JvmField
val ConnectRoute: ScreenKey = ConnectionsRoute
