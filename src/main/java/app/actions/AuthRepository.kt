package app.actions

/**
 * The picker's account side as app.actions2.ActionTask uses it (kinds 8 and 11; kind 5 also hands it to
 * AuthRequestTask): a [queue] that is flushed before the picker closes and a [catalog] asked whether it already
 * has an item. Not the same type as app.actions2.AuthRepository. Written from those calls only;
 * whoever makes one supplies the queue and the catalog.
 */
class AuthRepository(val queue: Queue, val catalog: Catalog) {
    /** What is waiting to be sent; [flush] sends it now. */
    fun interface Queue {
        fun flush()
    }

    /** The items already held, by id. */
    fun interface Catalog {
        fun has(id: String): Boolean
    }
}
