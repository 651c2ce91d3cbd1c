package app.brain

/** Where a search hit leads: a day counted back from the latest ([Day]) or a page ([PageRoute]). */
interface SearchTarget
