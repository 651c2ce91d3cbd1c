package app.forms

/** A submitted form (app.actions2.SwitchingLambda's choice 19): its [result], a [SubmitAccepted], a [SubmitRejected] or nothing yet. */
class FormState(val result: Any?)

class SubmitAccepted(val value: Any?)

class SubmitRejected(val value: Any?)
