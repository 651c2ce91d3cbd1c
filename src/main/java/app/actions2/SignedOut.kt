package app.actions2

/** No session: the sign-in content shows. */
data object SignedOut : LoadResult()
