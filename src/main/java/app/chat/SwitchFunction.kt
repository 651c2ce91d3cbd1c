/*
 * Dispatches one Function3 call on tag, casting state and the three arguments to what that kind
 * expects. Kind 0 updates a note through a SyncManager. Kind 9 emits a padded column node holding
 * one hint line into the composition. Kind 8 forwards to a stored four-argument function with null
 * last. Other tags throw UnsupportedOperationException. The file-level suppressions let kind 9
 * reach Compose members that are normally hidden.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.dispatch.StateSetter
import app.paint.PaperType
import app.paint.TypeScale
import app.office.AgentLinkSheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.interop.ComposeRuntime
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
class SwitchFunction(
    private val state: Any?,
    private val tag: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val emptyModifier = Modifier
        val empty = Composer.Empty

        // Casts are unchecked per kind, so arguments of the wrong type for the tag fail with
        // ClassCastException; kinds 0, 8 and 9 return Unit.
        return when (tag) {
            0 -> {
                val repository = state as SyncManager
                // The river is looked up by first; second and third then go to updateNote together
                // with the repository itself.
                repository.getRiver(first as String).updateNote(second as String, third as String, repository)
                Unit
            }
            9 -> {
                val peer = state as Voice
                val composer = second as Composer
                val changed = third as Int
                // When the changed flags allow skipping, skipToGroupEnd keeps the earlier output
                // instead of rebuilding the node.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val columnModifier = emptyModifier.fillMaxWidth(1f).padding(top = 28.dp)
                    // foundation's composable columnMeasurePolicy, called with this composer.
                    val policy: @androidx.compose.runtime.Composable () -> androidx.compose.ui.layout.MeasurePolicy = { columnMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Start) }
                    // Casting the composable lambda to (Composer, Int) lets it run directly on
                    // this composer.
                    val measurePolicy = (policy as (Composer, Int) -> androidx.compose.ui.layout.MeasurePolicy)(composer, 6)
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val locals = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(columnModifier)
                    val factory = ComposeUiNode.Constructor
                    // The node steps must stay in this order. Open the reusable node, then create
                    // it on first insertion or reuse it on recomposition. Set policy, locals, key
                    // hash and modifier, and close it with endNode.
                    composer.startReusableNode()
                    if (composer.inserting) composer.createNode(factory) else composer.useNode()
                    ComposeRuntime.set(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    ComposeRuntime.set(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    ComposeRuntime.set(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    ComposeRuntime.reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    ComposeRuntime.set(composer, materialized, ComposeUiNode.SetModifier)
                    // Peer slug "mono" gets a general prompt; any other peer gets one naming them,
                    // so a peer named Tide sees "Say a word to Tide."
                    val hint = if (peer.slug == "mono") {
                        "Start a thread, ask a question, or leave a note for today."
                    } else "Say a word to ${peer.name}."
                    AgentLinkSheet.textLineJava(hint, TypeScale.note, null, PaperType.Ink2, null, 0, 0, 0, null, false, null, composer, 3120, 2036)
                    composer.endNode()
                } else composer.skipToGroupEnd()
                Unit
            }
            8 -> {
                (state as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(first as app.shop.ListingState, second as String, third as String?, null)
                Unit
            }
            else -> {
                // The other kinds (library text-field, selection, magnifier and mutex code) wait in src/pending as
                // SwitchFunction.2.kt; no built caller makes them.
                throw UnsupportedOperationException("SwitchFunction kind $tag")
            }
        }
    }
}
