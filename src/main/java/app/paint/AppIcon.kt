package app.paint

/** The UI kit's name for an icon: a ButtonVariant. */
typealias AppIcon = ButtonVariant
