package app.agent

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import app.actions3.SettingsAction
import app.paint.AppLanguage
import app.paint.Localizer

// The swipeable row's parts (LifecycleRunnable): its accessibility actions, its close overlay's indication and the
// end of its undo window.

/**
 * The row's actions for accessibility: [title] runs [onAction] (when there is one), [message] opens the row's
 * second step (SettingsAction 4 on [swipeState] and [visibleState]); both in [language].
 */
class RowSemanticsAction(
    private val onAction: (() -> Unit)?,
    private val title: String,
    private val language: AppLanguage,
    private val message: String,
    private val swipeState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        val actions = mutableListOf<CustomAccessibilityAction>()
        onAction?.let { run -> actions += CustomAccessibilityAction(Localizer.translateWithDecorations(title, language)) { run(); true } }
        actions += CustomAccessibilityAction(Localizer.translateWithDecorations(message, language)) {
            SettingsAction(swipeState, visibleState, 4).invoke() as Boolean
        }
        receiver.customActions = actions
    }
}

/** The fully swiped row's close overlay shows no press of its own: the row beneath moves instead. */
class RowIndication private constructor() : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode = object : Modifier.Node() {}

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = System.identityHashCode(this)

    companion object {
        @JvmField val b = RowIndication()
    }
}

/**
 * The undo window ran out (the undo strip's timeout): the running reset job and the busy flag are cleared, then the
 * row is deleted ([onDelete]). [kind] is the compiled form's slot.
 */
class UndoExpiredAction(
    private val onDelete: () -> Unit,
    private val jobState: MutableState<Any?>,
    private val busyState: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        jobState.value = null
        busyState.value = false
        onDelete()
    }
}
