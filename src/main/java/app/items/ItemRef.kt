package app.items

/** An item as MonoCoroutine kinds 16 and 17 save and remove it: by its [id]. */
class ItemRef(val id: String)
