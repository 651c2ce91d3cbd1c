package util

/**
 * The follow-up that a page's dismissal runs once the page is gone (SubmitLambda hands kind 0 to realStart): kind 0
 * has nothing left to do once the pick is made.
 */
class PendingAction(val kind: Int) : () -> Unit {
    override fun invoke() {}
}
