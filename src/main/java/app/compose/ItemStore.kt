package app.compose

// The first commit's MonoCoroutine kinds 16 and 17 save an item by its id with a list and remove one by its id; no
// file holds the store (elsewhere the name app.compose.ItemStore is Compose's Animatable, whose members these are
// not), so it is written here from those two calls.

/** Items kept by id: [save] keeps an item's list (and its second value, which kind 16 leaves null), [remove] forgets it. */
class ItemStore {
    private val items = HashMap<String, Pair<Any?, List<*>>>()

    fun save(id: String, value: Any?, list: List<*>) {
        items[id] = value to list
    }

    fun remove(id: String) {
        items.remove(id)
    }
}
