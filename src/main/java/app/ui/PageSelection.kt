package app.ui

/** A page picked on a rail (app.actions2.SwitchingLambda's choice 9): its index wins over the width scan. */
class PageSelection(val index: Int)

/** A section that choice 23 hands to WidgetTask (kind 5); no file reads a member of it. */
class UiSection
