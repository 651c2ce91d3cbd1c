package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** A chat screen's sheet as it is dragged (PageBlockLambda kind 0): [offset], the share of its height dragged away. */
class ChatScreenState {
    @JvmField val offset: Animatable<Float, AnimationVector1D> = Animatable(0f)
}
