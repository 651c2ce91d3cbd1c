package app.phonecontrol.actions

/** What the floating pill shows while phone control runs. */
interface PillState

/** Nothing running: the pill rests. */
object IdleState : PillState

/** Phone control was stopped (the pill's stop control, the volume-down stop): the pill shows it has stopped. */
object StoppedState : PillState

/** A step waits to be performed on a secure screen. */
object PendingAction : PillState

/** A job runs; [label] says what it does. The pill shows it with its stop control. */
class Working(@JvmField val label: String) : PillState
