/*
 * Packs one of a dozen small UI callbacks into a single callable object. Each constructor stores
 * its arguments in the first, second and third slots, and invoke casts those slots back according
 * to kind before acting on them. Most branches write Compose MutableState values, or pass a
 * CoroutineScope and ChatSummary to onDismiss. Kind 5 starts a coroutine and returns without
 * waiting for it. Every branch reads flag, either to choose between two outcomes or to gate the
 * action.
 */
package app.actions2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.actions.AuthRepository
import app.actions.ChatMessage
import app.actions.FallbackResult
import app.actions.Participant
import app.chat.MessageJson
import app.dismiss.onDismiss
import app.model.Quote
import app.model.Matter
import app.ui.ChatSummary
import app.tasks.AuthRequestTask
import app.ui.PickerItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each constructor fixes which slot holds which value, and kind picks the casts in invoke. A kind
 * that does not match the slot layout throws ClassCastException only when the task runs.
 * Kind 1 is the account deletion sheet's Mono-only / whole-account option; kinds 2-4 close a chat's sheet through
 * app.dismiss.onDismiss and kind 5 launches app.tasks.AuthRequestTask (both written from these calls).
 */
class ActionTask private constructor(
    @JvmField val kind: Int,
    @JvmField val flag: Boolean,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : () -> Unit {

    /**
     * The slots are filled as scope in first, the action or BooleanRef in second and the summary
     * in third, which is the layout that kinds 3 and 4 read.
     */
    constructor(second: Any?, scope: CoroutineScope, summary: ChatSummary, flag: Boolean, kind: Int) :
        this(kind, flag, scope, second, summary)

    /**
     * Always kind 5, with the repository in first, the scope in second and the name string in
     * third.
     */
    constructor(scope: CoroutineScope, flag: Boolean, repo: AuthRepository, name: String) :
        this(5, flag, repo, scope, name)

    /**
     * Always kind 2; the visibility state goes in first so that invoke can hide it before
     * dismissing.
     */
    constructor(state: MutableState<*>, scope: CoroutineScope, summary: ChatSummary, flag: Boolean) :
        this(2, flag, state, scope, summary)

    /**
     * The arguments arrive in the order second, first, third and are stored by name, not by
     * position.
     */
    constructor(flag: Boolean, second: Any?, first: Any?, third: Any?, kind: Int) :
        this(kind, flag, first, second, third)

    /**
     * Kind 11 has no case of its own, so these tasks run the else branch, which flushes the
     * repository queue.
     */
    constructor(repo: AuthRepository, flag: Boolean, onDone: () -> Unit, onResult: (Any?) -> Unit) :
        this(11, flag, repo, onDone, onResult)

    /**
     * The first slot must be a MutableState here; kinds 6, 8 and 10 read it as one.
     */
    constructor(flag: Boolean, second: Any?, third: Any?, first: MutableState<*>, kind: Int) :
        this(kind, flag, first, second, third)

    /**
     * Always kind 1; the parameter order puts third before second, unlike the slot order.
     */
    constructor(flag: Boolean, first: MutableState<*>, third: MutableState<*>, second: MutableState<*>) :
        this(1, flag, first, second, third)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val action = second as () -> Unit
                val s = first as State<Boolean>
                val pending = third as State<Any?>
                // The action runs only when the state is false, flag is false and nothing is
                // pending; any one of the three blocks it.
                if (!s.value && !flag && pending.value == null) {
                    action()
                }
            }
            1 -> {
                val s = first as MutableState<Boolean>
                val t = third as MutableState<String>
                val u = second as MutableState<Any?>
                // Visibility is set to flag, then the text is emptied and the other state cleared,
                // so the inputs start blank every time this runs.
                s.value = flag
                t.value = ""
                u.value = null
            }
            2 -> {
                val s = first as MutableState<Boolean>
                val p = second as CoroutineScope
                val c = third as ChatSummary
                // Visibility is turned off before onDismiss is called, so the state is already
                // false whatever onDismiss then does with the scope.
                s.value = false
                onDismiss(p, c, flag)
            }
            3 -> {
                val p = first as CoroutineScope
                val c = third as ChatSummary
                val action = second as () -> Unit
                // Dismissal is requested first, and the caller's action runs right after it.
                onDismiss(p, c, flag)
                action()
            }
            4 -> {
                // The same BooleanRef can be given to several tasks; whichever runs first clears
                // it, and the rest skip.
                val ref = second as Ref.BooleanRef
                val p = first as CoroutineScope
                val c = third as ChatSummary
                // Runs the dismissal only once.
                if (ref.element) {
                    ref.element = false
                    onDismiss(p, c, flag)
                }
            }
            5 -> {
                val p = first as AuthRepository
                val scope = second as CoroutineScope
                val name = third as String
                // launch returns at once, so invoke finishes before the auth request does, and any
                // failure surfaces in the scope rather than here.
                scope.launch(block = AuthRequestTask(flag, p, name, null) as suspend CoroutineScope.() -> Unit)
            }
            6 -> {
                val m = second as Matter
                val s = first as MutableState<Any?>
                val l = third as MutableState<Any?>
                // When flag is true the selection is cleared rather than set to the matter's key (its matterId).
                // The second state is cleared in both cases.
                s.value = if (flag) null else m.matterId
                l.value = null
            }
            7 -> {
                val author = second as Participant
                // The store is the bot's river (MessageJson); its quote setter is setImage.
                val store = first as MessageJson
                val message = third as ChatMessage
                // When flag is true the quote is credited to "You"; otherwise it goes to the
                // author's display name.
                val s = if (flag) "You" else author.displayName
                // Only the first 240 characters are quoted: a 300-character message keeps 240, and
                // a 50-character one keeps all 50.
                store.setImage(Quote(s, message.text.take(240)))
            }
            8 -> {
                val repo = second as AuthRepository
                val item = third as PickerItem
                val selected = first as MutableState<PickerItem?>
                // The selection changes only when flag is true and the catalog lacks this id; in
                // every other case the current selection stays.
                if (flag && !repo.catalog.has(item.id)) {
                    selected.value = item
                }
            }
            9 -> {
                val onTrue = second as (String) -> Unit
                val item = first as PickerItem
                val onFalse = third as (String) -> Unit
                val id = item.id
                // Both callbacks receive just the id string, never the item itself.
                if (flag) onTrue(id) else onFalse(id)
            }
            10 -> {
                val item = second as PickerItem
                val onPick = third as (String) -> Unit
                val selected = first as MutableState<PickerItem?>
                // When flag is true the whole item is stored locally; when it is false only its id
                // goes to onPick.
                if (flag) selected.value = item else onPick(item.id)
            }
            else -> {
                val p = first as AuthRepository
                val onDone = second as () -> Unit
                val onResult = third as (Any?) -> Unit
                // The queue is flushed before either callback runs; when flag is false, onResult
                // receives FallbackResult.
                p.queue.flush()
                if (flag) onDone() else onResult(FallbackResult)
            }
        }
    }
}
