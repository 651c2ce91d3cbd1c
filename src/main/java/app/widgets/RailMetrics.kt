package app.widgets

import androidx.compose.runtime.MutableFloatState

/** A page rail's scroll offset (app.actions2.SwitchingLambda's choice 9 finds the last page that fits). */
class RailMetrics(val scroll: MutableFloatState)
