package l1

/**
 * A card's action as a tap (only kind 21 is called: the vault card's "Later" answer, which hands the card to its
 * onAction with the action "later").
 */
class k_2(private val kind: Int, private val action: Any?, private val card: Any?) : Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        (action as Function3<Any?, Any?, Any?, Any?>).invoke(card, "later", null)
    }
}
