package app.brain

/** What a brain op does to its page; [wireName] is the `kind` the server reads and the ledger stores. */
enum class OpKind(val wireName: String) {
    Write("write"),
    Delete("delete"),
    Move("move"),
}
