package app.gestures

/**
 * An item that a swipe sheet offers (app.actions.ActionLambda's kind 14 makes it the selected one and closes the
 * sheet). No member of it is read there.
 */
interface SwipeItem
