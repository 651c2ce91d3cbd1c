package app.clock

/**
 * A clock that ScrollSuspendLambda's kind 4 ticks with the current time about every 66 ms. Written
 * from that caller: tick is the one member it calls.
 */
class ClockState {
    // The time given to the last tick, in milliseconds.
    private var time: Long = 0L

    fun tick(now: Long) {
        time = now
    }
}
