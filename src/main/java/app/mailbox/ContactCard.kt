package app.mailbox

/** The Mono number as a contact to save (app.actions.ActionLambda's kind 8 hands [phone] to the contacts app). */
class ContactCard(val phone: String)
