package app.messages

/** A message being written (app.actions2.SwitchingLambda's choice 15): the message it replies to, if any. */
class MessageDraft(val replyToId: String?)
