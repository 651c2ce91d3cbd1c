package app.files2

import app.files.FileRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A file sheet's action on [file], launched in [scope]: built (scope, repository, file) it archives the file or takes it
 * out of the archive; built (scope, file, repository) it moves the file to Recently Deleted, or restores it from there
 * when it is trashed.
 */
class FileSheetAction private constructor(
    private val scope: CoroutineScope, private val repository: FileRepository, private val file: BookFile, private val trash: Boolean,
) : () -> Unit {
    constructor(scope: CoroutineScope, repository: FileRepository, file: BookFile) : this(scope, repository, file, false)
    constructor(scope: CoroutineScope, file: BookFile, repository: FileRepository) : this(scope, repository, file, true)

    override fun invoke() {
        scope.launch {
            when {
                !trash -> repository.toggleArchive(file)
                file.isTrashed -> repository.restoreFromTrash(file.id)
                else -> repository.moveToRecentlyDeleted(file.id)
            }
        }
    }
}
