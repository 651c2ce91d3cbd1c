package app.actions2

/** The stored session has not been read yet. */
data object Pending : LoadResult()
