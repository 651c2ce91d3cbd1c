package app.office

/**
 * A call as a record row holds it (app.actions.ActionLambda's kind 2 hands it with the services to PhoneActionHandler
 * case 2). No member of it is read there.
 */
interface CallRecord
