package app.explore

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.compose.chrome.QuietButton
import app.compose.chrome.ScreenHeader
import app.compose.loading.LoadingDots
import app.compose.text.PaperText
import app.compose.ui.LocalPalette
import app.paint.PaperType
import app.paint.TextStyle
import app.library.AuthorFound
import app.library.AuthorLookup
import app.library.AuthorMissing
import app.library.AuthorUnreachable
import app.feed.LibraryAuthor
import app.feed.LibraryRepository
import app.work.WorkRepository
import kotlinx.coroutines.launch
import w2.a_2
import w2.b_2

@Volatile
var cachedState: SessionState? = null

@Volatile
var cachedItems: ArrayList<Any?>? = null

@Composable
fun makerDetail(
    authorId: String,
    title: String?,
    topInset: Dp,
    bottomInset: Dp,
    showBar: Boolean,
    repository: LibraryRepository,
    workRepository: WorkRepository?,
    onBack: () -> Unit,
    onOpenWork: (String?) -> Unit,
) {
    val palette = LocalPalette.current
    val scope = rememberCoroutineScope()
    val deskState = workRepository?.stateFlow?.collectAsState()?.value
    // These states are keyed on authorId, so switching makers starts from an empty lookup, no
    // retries and no profile.
    var lookup by remember(authorId) { mutableStateOf<AuthorLookup?>(null) }
    var retry by remember(authorId) { mutableStateOf(0) }
    var profile by remember(authorId) { mutableStateOf<LibraryAuthor?>(null) }
    // retry is a key, so each "Try again" tap reruns the lookup. deskState is not a key, so the
    // lookup sees the desk only as it was at launch.
    LaunchedEffect(authorId, retry) {
        // The previous follow result is cleared so it can't override the fresh lookup.
        profile = null
        lookup = repository.lookupAuthor(authorId, workRepository, deskState)
    }
    Box(modifier = Modifier.fillMaxSize().background(palette.color(PaperType.Paper))) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = palette.gutter)
                .padding(top = topInset + 10.dp, bottom = 84.dp + bottomInset),
        ) {
            ScreenHeader(title, onBack)
            // A profile returned by setFollowing takes precedence over the lookup, so the button
            // flips without another lookup.
            val author = profile ?: (lookup as? AuthorFound)?.author
            if (author == null) {
                // A null lookup means the request is still running, so the else branch shows
                // loading dots.
                when (lookup) {
                    AuthorMissing -> PaperText(
                        "This maker isn't in Explore anymore.",
                        TextStyle.notice,
                        Modifier.padding(top = 36.dp),
                        PaperType.Faint,
                    )

                    AuthorUnreachable -> Column(
                        modifier = Modifier.padding(top = 36.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        PaperText("Couldn't reach Explore right now.", TextStyle.notice, color = PaperType.Faint)
                        PaperText(
                            "Try again \u203a",
                            TextStyle.action,
                            Modifier.clickable { retry += 1 }.padding(vertical = 4.dp),
                            PaperType.Ink,
                        )
                    }

                    else -> LoadingDots(Modifier.padding(top = 16.dp), 4)
                }
            } else {
                Spacer(Modifier.height(16.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    makerAvatar(author.displayName, author.avatarUrl, repository, 72.dp)
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        PaperText(author.displayName, TextStyle.title, color = PaperType.Ink)
                        val followers = author.followers
                        PaperText(
                            if (followers != null && followers > 0) {
                                "${author.worksCount} works \u00b7 $followers followed along"
                            } else {
                                "${author.worksCount} works"
                            },
                            TextStyle.meta,
                            color = PaperType.Faint,
                        )
                    }
                }
                if (author.bio.isNotEmpty()) {
                    PaperText(author.bio, TextStyle.body, Modifier.padding(top = 14.dp), PaperType.Ink2)
                }
                Spacer(Modifier.height(16.dp))
                // The maker is the user's own when the desk published one of its works,
                // or when the desk's profile link ends in the maker's handle.
                val home = deskState?.home
                // The published-id check runs first. The handle comparison is only the fallback
                // when no published work matches.
                val isOwn = author.isOwn || home != null && run {
                    val publishedIds = home.items.mapNotNull { it.publishedId }.toSet()
                    if (publishedIds.isNotEmpty() && author.works.isNotEmpty() &&
                        author.works.any { it.id in publishedIds }
                    ) {
                        true
                    } else {
                        // Whitespace and trailing slashes are stripped, then the last path segment
                        // is taken and a leading "@" dropped. For example, "…/@Ann/" gives "Ann".
                        // A blank result counts as no handle, so it never matches.
                        val handle = home.profileUrl
                            ?.trim()
                            ?.trimEnd('/')
                            ?.substringAfterLast('/')
                            ?.removePrefix("@")
                            ?.takeUnless { it.isBlank() }
                        handle != null && author.handle.equals(handle, ignoreCase = true)
                    }
                }
                if (isOwn) {
                    QuietButton("Manage your works \u203a", { onOpenWork(null) })
                } else {
                    QuietButton(
                        if (author.isFollowed) "Following" else "Follow",
                        {
                            scope.launch {
                                // The toggle uses the author captured in this composition. The
                                // returned author becomes the profile shown.
                                profile = repository.setFollowing(author, !author.isFollowed)
                            }
                        },
                    )
                }
                if (author.works.isNotEmpty()) {
                    PaperText(
                        "Works",
                        TextStyle.label,
                        Modifier.padding(top = 28.dp, bottom = 10.dp),
                        PaperType.Faint,
                    )
                    WorkList(author.works, repository, { work -> onOpenWork(work.id) })
                }
                if (author.sharesEarnings) {
                    PaperText(
                        "When you follow along with " + author.displayName +
                            "'s work, part of what you pay goes to them. I don't look at that when I pick things for you.",
                        TextStyle.note,
                        Modifier.padding(top = 24.dp),
                        PaperType.Faint,
                    )
                }
            }
        }
        BottomBar(bottomInset, showBar, Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * Takes the x (axis 1) or y (axis 2) component of the offset and places it
 * on the given orientation's axis; any other axis keeps the offset as is.
 */
fun axisOffset(delta: b_2, orientation: Orientation?, axis: a_2): Long {
    // A null orientation means there is no axis to project onto, so the packed offset is returned
    // unchanged.
    if (orientation == null) {
        return delta.c
    }
    val amount = when (axis.a) {
        // Axis 1 reads the high 32 bits (x) and axis 2 the low 32 bits (y). Each half holds a
        // Float's raw bits.
        1 -> Float.fromBits((delta.c shr 32).toInt())
        2 -> Float.fromBits((delta.c and 0xffffffffL).toInt())
        else -> return delta.c
    }
    val high: Long
    val low: Long
    // Horizontal puts the amount in x and vertical puts it in y. The other half gets the raw bits
    // of 0.0f, which are zero. For example, y = 3f on a horizontal orientation gives x = 3f, y =
    // 0f.
    if (orientation == Orientation.Horizontal) {
        high = amount.toRawBits().toLong()
        low = 0.0f.toRawBits().toLong()
    } else {
        high = 0.0f.toRawBits().toLong()
        low = amount.toRawBits().toLong()
    }
    // The mask is needed because toLong() sign-extends a negative float's bits. Without it, the
    // upper half would fill with ones and overwrite x.
    return (high shl 32) or (low and 0xffffffffL)
}

@Composable
private fun makerAvatar(
    name: String,
    avatarUrl: String?,
    repository: LibraryRepository,
    size: Dp,
) {
    val palette = LocalPalette.current
    // The bitmap is keyed on avatarUrl, so a new URL shows the initial until its image loads.
    var bitmap by remember(avatarUrl) { mutableStateOf<Bitmap?>(null) }
    LaunchedEffect(avatarUrl) {
        bitmap = repository.loadAvatar(avatarUrl)
    }
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(palette.color(PaperType.Surface)),
        contentAlignment = Alignment.Center,
    ) {
        val image = bitmap
        if (image != null) {
            Image(image.asImageBitmap(), name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        } else {
            // take(1) on an empty name yields an empty string, not an exception.
            PaperText(name.take(1), TextStyle.initial, color = PaperType.Ink2)
        }
    }
}
