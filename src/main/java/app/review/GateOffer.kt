package app.review

/**
 * A review the gate offers to send (app.actions.ActionLambda's kind 25): with a [comment] or a [rating] it asks first,
 * then goes as "review". Written from that one call: only these two are read.
 */
class GateOffer(val comment: String, val rating: Int?)
