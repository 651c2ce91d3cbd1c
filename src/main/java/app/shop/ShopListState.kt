package app.shop

/** A list section of the shop (app.actions2.ScreenLambda type 6, ShopScreens.section): its [title]. */
data class ShopListState(val title: String)
