package bootstrap

/**
 * The object whose first use DefaultValueProvider's default branch (a kind above 28, or below 0) makes before it
 * returns Unit: nothing else reads it, so it holds no members.
 */
object Bootstrap
