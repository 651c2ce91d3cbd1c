package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.actions2.AccountFacts
import app.chat.MessageJson
import app.chat.SyncManager
import app.paint.BookPaperScheme
import app.shop.ActionRow
import app.shop.KindPacksSnapshot
import app.shop.ListingState
import app.shop.ShopReadModel

/**
 * One shop card of the list. The focused card gets a rounded accent outline; the
 * card's business kind (default "restaurant") selects the action pack shown.
 */
@Composable
fun ShopCardRow(
    row: ListingState,
    bookPaper: BookPaperScheme,
    focusedCardKey: String?,
    readCatalog: Map<String, ShopReadModel>,
    account: AccountFacts,
    authority: KindPacksSnapshot,
    binding: SyncManager,
    view: MessageJson,
) {
    // A null focus key never matches, so no card is outlined.
    val highlighted = focusedCardKey == "shop_card:${row.name}"
    // A read model wins; only without one is the account's shop list searched.
    val kindId = row.shopRef?.let { handle ->
        val readModel = readCatalog[handle]
        if (readModel != null) readModel.entitlement.businessKind
        else account.shops.firstOrNull { it.shopId == handle }?.businessKind
    }
    // With no shop, or a handle found in neither the read catalog nor the account's shops,
    // kindId is null and the pack falls back to "restaurant".
    val menuPack = authority.findPack(kindId ?: "restaurant")

    val cardStyle = Modifier
        .let { base ->
            if (highlighted) {
                // Clip and border use the same 18dp shape so the outline follows the clipped
                // corners.
                base
                    .clip(RoundedCornerShape(18.dp))
                    .border(1.dp, bookPaper.accent.copy(alpha = 0.42f), RoundedCornerShape(18.dp))
            } else base
        }

    // Keyed on binding and view, so recompositions reuse these actions until either changes.
    val onSus = remember(binding, view) { PurchaseJob(binding, view) }
    val onShred = remember(binding, view) { PayloadUploadAction(binding, view) }

    Box(Modifier.then(cardStyle), contentAlignment = Alignment.Center) {
        ActionRow(row, menuPack, onSus, onShred,
            binding.shop::deleteVaultDoc, null)
    }
}

/**
 * The river's shop cards (RiverScreen's first section) in the compiled lazy-item form: the card at the index, with
 * the focused key, the read catalog, the account and the packs read from their states when it is drawn.
 */
class ShopCardRow(
    val items: List<ListingState>,
    val bookPaper: BookPaperScheme,
    val focusedCardKey: State<String?>,
    val readCatalog: State<Map<String, ShopReadModel>>,
    val account: State<AccountFacts>,
    val authority: State<KindPacksSnapshot>,
    val binding: SyncManager,
    val view: MessageJson,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val row: @Composable () -> Unit = {
            ShopCardRow(items[index], bookPaper, focusedCardKey.value, readCatalog.value, account.value, authority.value, binding, view)
        }
        @Suppress("UNCHECKED_CAST")
        (row as (Composer, Int) -> Unit)(composer, 0)
    }
}
