/*
 * Renders a row of fixed-width tiles, first one per book and then one per shelf taken from the
 * shared sources state. Every tile is a 76dp column holding a 60dp circular paper badge above a
 * one-line centred caption. Tapping any tile passes the raw Book or shelf object to the same
 * callback, so the receiver has to tell them apart by type. Book badges show a single logo chosen
 * from the book's id and provider. Shelf badges show member avatars, and unnamed shelves build
 * their caption through memberName using the sync manager and bookmark state.
 */
package app.dispatch

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.avatars.ShelfAvatars
import app.logo.ModelLogo
import app.paint.BookPaperScheme
import app.model2.LogoSource
import app.model2.ModelProvider
import app.paint.PaperType
import app.paint.TextStyle
import app.state.Book
import app.chat.SyncManager
import app.chat.GroupsState
import app.office.AgentLinkSheet

/**
 * Row content listing every book and every shelf as a tappable icon with a caption.
 */
@Composable
fun BookListContent(
    items: List<Book>,
    onItemClick: (Any) -> Unit,
    background: BookPaperScheme,
    sourcesState: MutableState<Any>,
    appServices: SyncManager,
    bookmarkState: MutableState<*>
) {
    // Book items
    items.forEach { book ->
        Column(
            modifier = Modifier.width(76.dp).clickable { onItemClick(book) },
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = ComposeHelpers.paperBackground(
                    background,
                    PaperType.Surface,
                    Modifier.size(60.dp).clip(CircleShape),
                    RectangleShape
                ),
                contentAlignment = Alignment.Center
            ) {
                // The built-in assistant has its own logo; others use their provider's logo, else one derived from the id
                val logo = if (book.id == "mono") {
                    LogoSource.Mono
                } else {
                    // fromName gives null for an unrecognised provider name, which falls through
                    // to the id-based logo. A book with id "mono" gets the Mono logo whatever its
                    // provider says.
                    val provider = ModelProvider.fromName(book.provider)
                    if (provider != null) {
                        LogoSource.forProvider(provider)
                    } else {
                        LogoSource.forId(book.id)
                    }
                }
                // The 30 by 26 logo is centred in the 60dp circle by the Box's contentAlignment.
                ModelLogo(modifier = Modifier.size(30.dp, 26.dp), source = logo)
            }
            // Long names are cut to one line with an ellipsis, so every tile keeps the same height
            // in the row.
            AgentLinkSheet.drawTextLabel(
                book.name,
                TextStyle.Caption.withSize(13.0f, null),
                color = PaperType.Ink,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center
            )
        }
    }

    // Shelves; an unnamed shelf is labelled with its members' names
    val shelves = sourcesState.value as GroupsState
    // sourcesState must hold a GroupsState, since the cast above throws otherwise. Shelf tiles
    // come after all book tiles, in the order of groups.
    shelves.groups.forEach { shelf ->
        var shelfName = shelf.name
        // isBlank treats empty and whitespace-only names alike. Members A and B give the caption
        // "A, B", and a blank shelf with no members gets an empty caption.
        if (shelfName.isBlank()) {
            shelfName = shelf.getMembers().joinToString(", ") { member ->
                memberName(appServices, bookmarkState, member)
            }
        }
        Column(
            modifier = Modifier.width(76.dp).clickable { onItemClick(shelf) },
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = ComposeHelpers.paperBackground(
                    background,
                    PaperType.Surface,
                    Modifier.size(60.dp).clip(CircleShape),
                    RectangleShape
                ),
                contentAlignment = Alignment.Center
            ) {
                // Unlike a book tile, this badge is drawn from the shelf's members together with
                // the whole items list rather than from one logo.
                ShelfAvatars(shelf.getMembers(), items, 34, 24)
            }
            AgentLinkSheet.drawTextLabel(
                shelfName,
                TextStyle.Caption.withSize(13.0f, null),
                color = PaperType.Ink,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center
            )
        }
    }
}
