package app.paint;

/**
 * Palette's companion. The palettes themselves are Palette's static fields.
 */
public final class PaletteCompanion {
}
