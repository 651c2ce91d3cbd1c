package ai.pellaro.mono

import android.content.Context
import java.io.File

/** The journal of local changes not yet sent to the server. */
object RecipeJournal {
    /** Drops every pending journal entry. */
    fun wipePending(context: Context) {
        File(context.filesDir, "journal/pending").deleteRecursively()
    }
}
