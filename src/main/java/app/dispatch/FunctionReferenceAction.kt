package app.dispatch

import app.actions2.AuthRepository

/** Kind: 0 = SyncTarget.onStart (the account service's, AuthRepository: the saved session is read again). Kinds 1–5
 * and the last (Compose's own focus and content-capture internals) wait in the piece FunctionReferenceAction.2.kt. */
class FunctionReferenceAction(private val kind: Int, private val receiver: Any?) {
    operator fun invoke(): Any? {
        when (kind) {
            0 -> { (receiver as AuthRepository).onStart(); Unit }
        }
        return Unit
    }
}
