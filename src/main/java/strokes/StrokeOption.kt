package strokes

/** One stroke colour a picker offers (app.dispatch.ActionLambda kind 19): [value] is its palette key, as a bot page's `stroke` holds it. */
data class StrokeOption(val value: String)
