package app.shopui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.shop.ShopListState
import app.shop.ShopReadModel
import widgets.ScreenHeader

/** Shop screens in the compiled call shape app.actions2.ScreenLambda (type 6) uses. */
object ShopScreens {
    /** A list section: its title with back ([onBack]), then [content] (a composable taking the list) below. */
    @JvmStatic
    fun section(list: ShopListState, shop: ShopReadModel, onBack: () -> Unit, content: (Any?, Any?, Any?) -> Unit, composer: Composer, changed: Int) {
        val head: @Composable () -> Unit = { ScreenHeader(list.title, onBack) }
        @Suppress("UNCHECKED_CAST")
        (head as (Composer, Int) -> Unit)(composer, 0)
        content(list, composer, 0)
    }
}
