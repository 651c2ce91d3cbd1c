package app.wallet

import androidx.compose.runtime.MutableState

/** Helpers of the wallet's sheets (app.actions2.ScreenLambda type 14). */
object WalletScreens {
    /** A request runs while the sheet's [state] holds true (app.ui.ActionLambda2 kind 16 sets it). */
    @JvmStatic
    fun isBusy(state: MutableState<Any?>): Boolean = state.value == true
}
