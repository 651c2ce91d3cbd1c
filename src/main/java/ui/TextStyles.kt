package ui

/** The app's text tokens (app.paint.TextStyle) under the name the membership screens use. */
typealias TextStyles = app.paint.TextStyle
