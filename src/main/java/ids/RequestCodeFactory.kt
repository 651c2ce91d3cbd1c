package ids

import kotlin.random.Random

/**
 * The largest draw is 2147418111, and adding 65536 gives exactly Int.MAX_VALUE, so the sum never
 * overflows.
 */
internal class RequestCodeFactory : () -> Int {
    companion object {
        val DEFAULT = RequestCodeFactory()
    }

    // A random request code in [65536, Int.MAX_VALUE].
    override fun invoke(): Int =
        Random.nextInt(2147418112) + 65536
}
