package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** A chat screen's sheet as it is dragged (PageBlockLambda kind 0): [offset], the share of its height dragged away. */
class ChatScreenState {
    @JvmField val offset: Animatable<Float, AnimationVector1D> = Animatable(0f)

    /** The bot the sheet shows and its name, set at once when another bot is picked (ActionDispatcher2 case 0). */
    @JvmField val activeId: MutableState<Any?> = mutableStateOf(null)
    @JvmField val title: MutableState<Any?> = mutableStateOf(null)
}
