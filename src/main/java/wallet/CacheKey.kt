package wallet

/**
 * What the wallet keys a card event by: equal events (the same card added) compare and hash equal, so a repeat
 * is seen as the same (CardAdded).
 */
abstract class CacheKey
