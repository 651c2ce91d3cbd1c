/*
 * Suspend entry points that open a book by id in one of the book-service states.
 */
package app.dispatch

import ai.pellaro.mono.MainActivity

suspend fun bookSyncCoroutine(mainActivity: MainActivity, bookId: String) {
    // These steps run one after another, so the credential refresh starts only after the book is
    // opened and both compass calls return.
    mainActivity.bookServices.syncHubState.open(bookId)
    mainActivity.bookServices.compassState.u()
    mainActivity.bookServices.compassState.w()
    mainActivity.bookServices.refreshCloudCredentials()
}

suspend fun bookEventSync(mainActivity: MainActivity, bookId: String) {
    mainActivity.bookServices.authoringState.open(bookId)
}
