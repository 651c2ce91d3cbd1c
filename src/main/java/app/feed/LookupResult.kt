package app.feed

/** A library lookup's outcome (LibraryRepository.fetchAuthor/fetchStory): [Found] with its value, [NotFound] or [LookupFailed]. */
interface LookupResult

/** The author or story is gone (404/410) or its answer couldn't be read. */
data object NotFound : LookupResult

/** Any other failure; the lookup may be tried again. */
data object LookupFailed : LookupResult
