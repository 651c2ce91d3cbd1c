package app.paint;

public final class FontSelector {
    /**
     * Maps paper kind by ordinal to a dark or light palette. An ordinal above 2 returns
     * null.
     */
    public static Palette pick(PaperKind kind, boolean isDark) {
        kind.getClass();
        switch (kind.ordinal()) {
            case 0:
                if (isDark) return Palette.darkPalette; else return Palette.lightPalette;
            case 1:
                if (isDark) return Palette.nightPalette; else return Palette.softPalette;
            case 2:
                if (isDark) return Palette.warmDarkPalette; else return Palette.cleanPalette;
            default:
                return null;
        }
    }
}
