package app.phonecontrol.actions

/** What the floating pill shows while phone control runs. */
interface PillState

/** Nothing running: the pill rests. */
object IdleState : PillState

/** Phone control was stopped (the pill's stop control, the volume-down stop): the pill shows it has stopped. */
object StoppedState : PillState

/** A step waits to be performed on a secure screen. */
object PendingAction : PillState

/**
 * Runs on the overlay controller's handler. Kinds 0 and 1 take the pill off the screen; kind 6
 * records [state] as the pill's state (its drawing, app.task.DispatchTask kind 6, waits in
 * src/pending).
 */
class OverlayTask(@JvmField val controller: OverlayController, @JvmField val kind: Int, @JvmField val state: PillState?) : Runnable {
    constructor(controller: OverlayController, kind: Int) : this(controller, kind, null)

    override fun run() {
        if (kind == 6) {
            controller.activeItem = state
        } else {
            controller.hide()
        }
    }
}
