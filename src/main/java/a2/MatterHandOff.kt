package a2

/**
 * A tap on the task page (app.shop.ScreenContent mode 1) that hands its matter on: kind 27 is the retry card's
 * after-step, handing [third] (the matter) to [first] (onCounterpart); kind 28 "About this…", handing [second] (the
 * services) and [third] to [first] (onAbout).
 */
class MatterHandOff(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            27 -> (first as Function1<Any?, Any?>).invoke(third)
            else -> (first as Function2<Any?, Any?, Any?>).invoke(second, third)
        }
    }
}
