package app.chat

/**
 * The item a swipe dismisses: ScreenContentLambda's case 0 hands it to its onDismiss callback once a fling or a
 * long enough drag decides. No member of it is read there.
 */
interface SwipeTarget
