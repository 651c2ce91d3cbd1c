/*
 * Animates the owner's center value from startValue to targetValue as a coroutine job, then sets
 * the owner's index once the animation ends.
 */
package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import kotlinx.coroutines.CoroutineScope

// Animates from startValue to targetValue, then moves the owner to index.
class ExpandAnimationJob(
	private val startValue: Float,
	private val bounce: Boolean,
	private val targetValue: Float,
	private val restValue: Float,
	private val owner: NavigationState,
	private val index: Int,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val store = Animatable(startValue)
		val spec: AnimationSpec<Float> = if (bounce) TweenSpec(200, easing = CubicBezierEasing(0.2f, 0.8f, 0.2f, 1f)) else SpringSpec(0.92f, 420f, 0.5f)
		// This is passed as the initial velocity: 0 for the tween, restValue for the spring.
		val rest = if (bounce) 0f else restValue
		store.animateTo(targetValue, spec, rest) { owner.center.floatValue = value }
		// This runs only after animateTo returns, so a cancelled animation leaves the index
		// unchanged.
		owner.setIndex(index)
	}
}
