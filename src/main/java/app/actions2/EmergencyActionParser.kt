package app.actions2

/** The outcome of deleting the Mono account: [Deleted] (with what is still billed) or account.DeleteFailed. */
interface EmergencyActionParser
