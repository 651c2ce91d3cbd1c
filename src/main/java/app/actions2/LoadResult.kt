package app.actions2

/**
 * The account's sign-in state as the UI shows it: [Pending] while the stored session is read, [SignedIn],
 * [SigningInState] while a provider flow runs, [Failed] after one fails, [SignedOut] otherwise.
 */
abstract class LoadResult
