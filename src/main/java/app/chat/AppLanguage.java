package app.chat;

/**
 * Declaration order fixes the ordinals, so reorder only if nothing depends on them.
 */
public enum AppLanguage {
    En,
    Hans,
    Hant,
    Ja,
    Ko
}
