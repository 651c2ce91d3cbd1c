package app.agent

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.unit.dp
import app.actions3.SettingsAction
import app.paint.AppLanguage
import app.paint.Localizer
import app.paint.resolveSystem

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

/**
 * A row that swipes (or, by its more button, opens) to show [message] (Delete) behind it; tapping that, or the row's
 * accessibility action, asks for the deletion, which shows a 4 s undo strip in the row's place; once the strip runs out
 * [onDelete] makes it final, [onUndo] runs on Undo. [title] names the row for accessibility.
 */
@androidx.compose.runtime.Composable
fun SwipeRow(title: String, message: String, onDelete: () -> Unit, onUndo: () -> Unit = {}, content: @androidx.compose.runtime.Composable () -> Unit) {
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val offset = androidx.compose.runtime.remember { androidx.compose.animation.core.Animatable(0f) }
    val undoShown = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val deleteAsked = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val undoJob = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<Any?>(null) }
    val busy = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val left = androidx.compose.runtime.remember { androidx.compose.runtime.mutableFloatStateOf(0f) }
    val language = androidx.compose.runtime.remember { AppLanguage.resolveSystem() }
    val density = androidx.compose.ui.platform.LocalDensity.current
    val actionsPx = with(density) { 72.dp.toPx() }
    // The delete tap (SettingsAction 2/4) only asks (deleteAsked); the undo strip (undoShown) answers here, read in
    // composition so the ask recomposes the row. The ask is cleared so a later one (after Undo) is seen again.
    if (deleteAsked.value) androidx.compose.runtime.LaunchedEffect(Unit) {
        deleteAsked.value = false
        undoShown.value = true
    }
    val body = androidx.compose.runtime.internal.rememberComposableLambda(0x5e1f, true, content)
    androidx.compose.foundation.layout.Box {
        LifecycleRunnable(
            null, title, language, message, undoShown, onUndo, scope, offset, false, onDelete, undoJob, busy, left, deleteAsked,
            app.paint.LocalBookPaperScheme.current, false, actionsPx, actionsPx, actionsPx, actionsPx, density,
            androidx.compose.ui.platform.LocalView.current, true, body,
        ).invoke(this, androidx.compose.runtime.currentComposer, 0)
    }
}
