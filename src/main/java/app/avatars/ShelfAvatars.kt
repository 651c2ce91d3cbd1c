package app.avatars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.logo.ModelLogo
import app.model2.LogoSource
import app.paint.LocalBookPaperScheme
import app.paint.PaperType
import app.state.Book

/**
 * A shelf's members as a cluster of small logos, [size] dp each and [step] dp apart, overlapping: the first two
 * members' books from [books] (a member with no book shows the mark of its id).
 */
@Composable
fun ShelfAvatars(members: List<*>, books: List<Book>, size: Int, step: Int) {
    val scheme = LocalBookPaperScheme.current
    Row(horizontalArrangement = Arrangement.spacedBy((step - size).dp), verticalAlignment = Alignment.CenterVertically) {
        for (member in members.take(2)) {
            val id = member.toString()
            val book = books.firstOrNull { it.id == id }
            Box(Modifier.size(size.dp).clip(CircleShape).background(scheme.color(PaperType.Sheet)), contentAlignment = Alignment.Center) {
                ModelLogo(Modifier.size((size / 2).dp), if (id == "mono") LogoSource.Mono else LogoSource.forId(book?.name ?: id))
            }
        }
    }
}
