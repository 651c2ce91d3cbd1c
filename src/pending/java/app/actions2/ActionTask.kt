package app.actions2

import androidx.compose.runtime.MutableState
import app.actions.AuthRepository
import app.dismiss.onDismiss
import app.ui.ChatSummary
import app.tasks.AuthRequestTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each constructor fixes which slot holds which value, and kind picks the casts in invoke. A kind
 * that does not match the slot layout throws ClassCastException only when the task runs.
 * The waiting remainder: kinds 0, 1 and 6-11 stand in the src/main copy. Kinds 2-4 wait on app.dismiss.onDismiss
 * (no file holds it or says what dismissing a chat does), kind 5 on app.tasks.AuthRequestTask (a suspend lambda
 * whose body no file holds); their constructors wait with them.
 */
class ActionTask private constructor(
    @JvmField val kind: Int,
    @JvmField val flag: Boolean,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : () -> Unit {

    /**
     * The caller passes kind, so it must name a branch whose casts fit this layout, such as 3 or
     * 4.
     */
    constructor(second: Any?, scope: CoroutineScope, summary: ChatSummary, flag: Boolean, kind: Int) :
        this(kind, flag, scope, second, summary)

    constructor(scope: CoroutineScope, flag: Boolean, repo: AuthRepository, name: String) :
        this(5, flag, repo, scope, name)

    constructor(state: MutableState<*>, scope: CoroutineScope, summary: ChatSummary, flag: Boolean) :
        this(2, flag, state, scope, summary)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            2 -> {
                val s = first as MutableState<Boolean>
                val p = second as CoroutineScope
                val c = third as ChatSummary
                // The state is cleared before dismissal, so it is already false while onDismiss
                // runs.
                s.value = false
                onDismiss(p, c, flag)
            }
            3 -> {
                val p = first as CoroutineScope
                val c = third as ChatSummary
                val action = second as () -> Unit
                // Dismissal starts before the extra action runs.
                onDismiss(p, c, flag)
                action()
            }
            4 -> {
                val ref = second as Ref.BooleanRef
                val p = first as CoroutineScope
                val c = third as ChatSummary
                // Runs the dismissal only once.
                if (ref.element) {
                    // The ref is cleared before onDismiss, so a later invoke skips the dismissal,
                    // even one made during it.
                    ref.element = false
                    onDismiss(p, c, flag)
                }
            }
            5 -> {
                val p = first as AuthRepository
                val scope = second as CoroutineScope
                val name = third as String
                scope.launch(block = AuthRequestTask(flag, p, name, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
