package app.chat

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps [posture] on how [activity]'s window sits (SelectionToolbarContent's effect, keyed on the activity and the
 * box's width): each window layout goes through [ThresholdAction], a vertical fold or a box [width] dp wide from 720.
 */
class PostureUpdateJob(
    private val activity: Activity?,
    private val width: Float,
    private val posture: MutableState<FoldablePosture>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val window = activity ?: return
        @Suppress("UNCHECKED_CAST")
        WindowInfoTracker.getOrCreate(window).windowLayoutInfo(window)
            .collect(ThresholdAction(width, posture) as FlowCollector<WindowLayoutInfo>)
    }
}
