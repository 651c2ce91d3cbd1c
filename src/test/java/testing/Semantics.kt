package testing

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent as setComposeContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import org.robolectric.shadows.ShadowLooper

/** Every merged semantics node of the activity's Compose roots, laid out first. */
fun ComponentActivity.nodes(): List<SemanticsNode> {
    fun roots(v: View): List<ViewRootForTest> = if (v is ViewRootForTest) listOf(v) else (v as? ViewGroup)?.children?.flatMap(::roots)?.toList().orEmpty()
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
    // Compose lays out a change inside a fixed-size box when the view draws, which Robolectric never does; a frame
    // first, in case an earlier test class left Compose's dispatcher stalled (uiFrame).
    uiFrame()
    return roots(window.decorView).onEach { it.measureAndLayoutForTest() }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
}

/** The texts on screen. */
fun ComponentActivity.texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Taps the clickable node that shows [label] (or, an icon button, is described by it); a disabled one can't be tapped. */
fun ComponentActivity.tap(label: String) {
    val clickable = nodes().filter { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnClick) != null }
    val node = clickable.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }
        ?: clickable.first { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == label } }
    check(SemanticsProperties.Disabled !in node.config) { "\"$label\" is disabled" }
    node.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
}

/** Whether a clickable node that shows [label] can be tapped now (it isn't disabled). */
fun ComponentActivity.canTap(label: String) = nodes().any { n ->
    n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } && SemanticsActions.OnClick in n.config && SemanticsProperties.Disabled !in n.config
}

/**
 * Shows [content] in place of the activity's content and lets the next frame compose it. (androidx's setContent hands
 * the content to the ComposeView already there, which composes it at the next frame: until then the page that the
 * program drew for its route stays on screen, readable and tappable.)
 */
fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    setComposeContent(content = content)
    ShadowLooper.idleMainLooper()
}
