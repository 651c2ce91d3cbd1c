package app.actions

/** The result that app.actions2.ActionTask kind 11 hands on when its flag is false (written from that call). */
object FallbackResult
