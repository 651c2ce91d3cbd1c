package app.explore

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.chat.SyncManager

/**
 * One stored key's page as the navigation host (drawItem's MemoryItem) calls it: the vault's key page
 * (o7.ComposeHelpers.MemoryItemCard) for key [id] of the services' vault. [portrait] and [avatar] are the top and
 * bottom insets; leaving after a delete runs [chatHost]; the matter it was put in during opens through [daos] as
 * its link.
 */
@Composable
fun MemoryItemCard(id: String, portrait: Float, avatar: Float, sync: SyncManager, daos: (String) -> Unit, chatHost: () -> Unit) =
    o7.ComposeHelpers.MemoryItemCard(id, "Keys", portrait.dp, avatar.dp, true, sync.vaultRepository, chatHost) { matter -> daos("mono://page/matter/$matter") }
