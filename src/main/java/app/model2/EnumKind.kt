package app.model2

/**
 * An owner's answer to a local consent ask (a folder, app, command or phone permission), as the
 * ask's buttons offer it; [key] is the answer's wire value ("once", "read", "change", "deny"…).
 */
enum class EnumKind(val key: String) {
    Once("once"),
    Always("always"),
    All("all"),
    Read("read"),
    Change("change"),
    Deny("deny"),
}
