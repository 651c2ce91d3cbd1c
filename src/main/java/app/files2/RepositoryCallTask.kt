/*
 * Suspends until the repository's refreshLists call returns and does nothing else.
 */
package app.files2

suspend fun repositoryCallTask(repository: app.files.FileRepository) {
    repository.refreshLists()
}
