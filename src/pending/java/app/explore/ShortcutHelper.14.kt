package app.explore

import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.feed.LibraryRepository
import app.feed.LibraryStoryCard
import colors.resolveColor
import components.Label
import coroutine.ContextContinuation
import coroutine.EmptyContextContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import theme.LocalPalette
import theme.PaletteColor
import theme.TypeScale

object ShortcutHelper {

    @JvmStatic
    fun publishShortcuts(context: Context, items: ArrayList<ShortcutItem>): Boolean {
        var shortcutItems = items
        if (Build.VERSION.SDK_INT <= 32) {
            // Below API 33 the shortcuts are built from a copy of the list
            shortcutItems = ArrayList(items)
        }
        val shortcuts = shortcutItems.map { it.toShortcutInfo() }
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        // setDynamicShortcuts replaces the whole dynamic set and returns false when the app is
        // rate-limited, so nothing further runs then.
        if (!shortcutManager.setDynamicShortcuts(shortcuts)) {
            return false
        }
        // The saver instance is resolved but not used further here
        getShortcutInfoSaver(context)
        getShortcutInfoSaver(context)

        val listeners = getShortcutListeners(context).iterator()
        if (!listeners.hasNext()) {
            return true
        }
        // With a registered listener, hand off to a_2.a() and report failure
        listeners.next()
        com.google.crypto.tink.streamingaead.a_2.a()
        return false
    }

    @JvmStatic
    @Composable
    fun ShortcutRow(
        story: LibraryStoryCard,
        repo: LibraryRepository,
        onClick: () -> Unit
    ) {
        val palette = LocalPalette.current
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(resolveColor(palette, PaletteColor.Surface))
                .clickable(onClick = onClick)
                .padding(16.dp)
        ) {
        // Reading cover once into a local lets the null check cover its later use.
        val cover = story.cover
        if (cover != null) {
            showImage(cover, repo, 150f)
            Spacer(Modifier.height(12.dp))
        }
        Label(story.title, TypeScale.title, color = PaletteColor.Ink)
        // Empty fields drop out, so author "A", isNew true and nothing else gives "by A · new".
        val author = story.authorName.ifEmpty { null }?.let { "by $it" }
        val place = repo.localizedName(story).ifEmpty { null }
        val newLabel = if (story.isNew) "new" else null
        val length = story.length.ifEmpty { null }
        val meta = listOfNotNull(author, place, newLabel, length).joinToString(" · ")
        // With every part empty the joined string is empty and no caption is drawn.
        if (meta.isNotEmpty()) {
            Label(meta, TypeScale.caption, Modifier.padding(top = 6.dp), PaletteColor.Faint)
        }
        }
    }

    // Invokes block with the receiver, wrapping completion in a continuation that fits its context
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun callSuspending(block: suspend (Any?) -> Any?, receiver: Any?, completion: Continuation<Any?>): Any? {
        val context = completion.context
        // The identity check picks the lighter wrapper for the shared empty context.
        val wrapped = if (context === EmptyCoroutineContext) {
            EmptyContextContinuation(completion)
        } else {
            ContextContinuation(completion, context)
        }
        // A suspend (Any?) -> Any? takes its continuation as a trailing argument, so the result
        // may be the suspension marker rather than a value.
        return (block as (Any?, Continuation<Any?>) -> Any?).invoke(receiver, wrapped)
    }
}
