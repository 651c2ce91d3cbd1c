package selection

/** A candidate that a ComposeHelpers.Host is offered (Host.accepts); the files read nothing from it. */
class Candidate
