package app.connection

/** The agent link sheet's run: the link ask in flight, which a new tap cancels (AgentLinkSheet.resetAndRun). */
class AgentLinkSheetState {
    var job: kotlinx.coroutines.Job? = null
}
