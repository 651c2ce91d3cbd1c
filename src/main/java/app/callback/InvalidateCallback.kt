package app.callback

/** Redraws a host's menu when its providers change (MenuHostHelper). */
interface InvalidateCallback : Runnable
