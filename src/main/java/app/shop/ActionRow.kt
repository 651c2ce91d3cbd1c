package app.shop

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.PayloadUploadAction
import app.ui.PurchaseJob

/**
 * One shop card on the river, drawn by its kind's card composable in the words of [pack] (as the shop's home draws
 * its sections): its actions go through [act], a vault request's documents through [upload] and [shred].
 */
@Composable
internal fun ActionRow(
    card: ListingState,
    pack: KindPack,
    act: PurchaseJob,
    upload: PayloadUploadAction,
    shred: suspend (VaultRequestCard) -> Boolean,
    modifier: Modifier?,
) {
    ShopCards.kindCard(
        KindSection(card.updatedAt, listOf(card)), pack,
        { c, action, edited, subject -> act.act(c, action, edited, subject) },
        { c, itemId, bytes, mime -> upload.upload(c, itemId, bytes, mime) },
        shred,
        modifier ?: Modifier,
    )
}
