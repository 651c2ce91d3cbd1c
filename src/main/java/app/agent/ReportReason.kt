package app.agent

/** The reasons the report sheet offers, one row each; the chosen one goes with the report by its name. */
enum class ReportReason(val label: String) {
    Wrong("It's wrong"),
    NotAsked("It's not what I asked for"),
    Harmful("It's hurtful or unsafe"),
    Other("Something else"),
}
