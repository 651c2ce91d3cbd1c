package app.files

import ai.pellaro.mono.MonoApp
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.MonoBackend
import testing.TestKeyStore
import testing.end
import testing.startAt
import testing.tap
import testing.texts
import testing.waitFor

/** The files list's undo bar (app.actions.ActionLambda's kind 20), from the list's link against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class FilesUndoTest {
    private val backend = MonoBackend()
    private val app get() = ApplicationProvider.getApplicationContext<MonoApp>()
    private val files get() = app.bookServices.fileRepository

    @Before
    fun start() {
        backend.start()
        System.setProperty("mono.server_url", backend.url)
        TestKeyStore.install()
        runBlocking { app.accountService.bootstrapAccount(buildJsonObject { put("token", backend.signIn("ann@example.com")) }, "email") }
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun aFileMovedToRecentlyDeletedComesBackWithUndo() {
        val id = runBlocking { files.uploadFile("Buy paint".toByteArray(), "note.txt", "text/plain")!! }
        runBlocking { files.refreshLists(); files.moveToRecentlyDeleted(id) }
        val shown = startAt("files")
        val list = shown.get()
        try {
            waitFor("the undo bar", list) { "Moved to Recently Deleted" in list.texts() && "note.txt" !in list.texts() }
            list.tap("Undo")
            waitFor("the file back in the list", list) { "note.txt" in list.texts() && "Undo" !in list.texts() }
            assertNull(files.fileState.value.undo)
        } finally {
            shown.end()
        }
    }
}
