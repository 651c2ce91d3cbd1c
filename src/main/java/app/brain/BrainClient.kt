package app.brain

/**
 * What the brain sync works on: the open root (the server's brain root id; empty while none is open, and a sync then
 * stays Idle) and the local [store] that holds its pages and ledger.
 */
class BrainClient(val store: BrainStore) {
    @Volatile
    private var rootId = ""

    /** The sync's view: the open root, the ops waiting to be pushed and the last pulled sequence number. */
    class State(val rootId: String, val pending: List<BrainOp>, val seq: Int)

    fun getState(): State = store.getState().let { State(rootId, it.pending, it.lastSeq) }

    /** Opens root [rootId] for this device, as the server registered it ([deviceId]): the ops it pushes carry that id. */
    fun open(rootId: String, deviceId: String) {
        store.setDevice(deviceId)
        this.rootId = rootId
    }

    /** No root is open (signed out): a sync stays Idle, and a sync in flight drops what it gets. */
    fun close() {
        rootId = ""
    }

    fun reset() = store.reset()

    fun acknowledgeOps(results: List<BrainOpResult>) = store.acknowledgeOps(ArrayList(results))

    fun applyChanges(changes: List<BrainChange>) = store.applyChanges(changes)

    companion object {
        /** The account's brain root: its one book (kept here as MonoBook); the tree names no other root. */
        const val ROOT = "mono"
    }
}
