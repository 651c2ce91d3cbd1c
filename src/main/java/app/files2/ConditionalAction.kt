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
