package app.work

/** Résout un code serveur : absent = Ok, inconnu = Unavailable. */
fun fromCode(s: String?): PayoutSource =
    if (s == null) PayoutSource.Ok
    else PayoutSource.entries.firstOrNull { it.code == s } ?: PayoutSource.Unavailable
