package app.chat

/**
 * A page of the app: every route class implements it, and a [Page] on the navigation stack holds one.
 * YearMonthCompanion extends it; Entity, Identifiable, Destination and Takeover in the route classes are this type.
 */
interface ScreenKey
