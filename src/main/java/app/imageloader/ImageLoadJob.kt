package app.imageloader

import app.phonecontrol.action.PhoneControlAction
import app.phonecontrol.action.PhoneControlScope

/** A phone-control action queued with its parameters in its scope; [run] runs it there. */
class ImageLoadJob(val action: PhoneControlAction, val params: Map<String, Any?>, val scope: PhoneControlScope) {
    fun run() = scope.launch(action)
}
