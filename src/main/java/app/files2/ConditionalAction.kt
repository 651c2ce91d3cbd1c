package app.files2

import app.files.FileRepository

/**
 * Refreshes every time, unlike the two functions below, which refresh only when the repository
 * call returns true.
 */
suspend fun conditionalRestoreFromTrash(
    repository: app.files.FileRepository,
    file: BookFile,
    onRefresh: () -> Unit,
) {
    repository.restoreFromTrash(file.bookId)
    onRefresh()
}

suspend fun conditionalMoveToRecentlyDeleted(
    repository: FileRepository,
    book: BookFile,
    onRefresh: () -> Unit,
) {
    if (repository.moveToRecentlyDeleted(book.bookId)) {
        onRefresh()
    }
}

suspend fun conditionalClearFile(
    repository: FileRepository,
    book: BookFile,
    onRefresh: () -> Unit,
) {
    if (repository.deleteNow(book.bookId)) {
        onRefresh()
    }
}

/**
 * One of the file actions above run as a coroutine (ResetAndLaunchAction launches it): variant 0 moves
 * [book] to Recently Deleted, 1 restores it, 2 deletes it now; [onRefresh] as each says.
 */
class ConditionalAction(
    private val repository: FileRepository,
    private val book: BookFile,
    private val onRefresh: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
    private val variant: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = when (variant) {
        0 -> conditionalMoveToRecentlyDeleted(repository, book, onRefresh)
        1 -> conditionalRestoreFromTrash(repository, book, onRefresh)
        else -> conditionalClearFile(repository, book, onRefresh)
    }
}
