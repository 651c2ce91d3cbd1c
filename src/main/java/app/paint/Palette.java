/*
 * Holds one ten-color theme made of three background tones, four text tones from faint to ink, two
 * rule colors and a scrim. Six ready-made palettes are built once in the static block from hex
 * strings and RGB-with-alpha values. A palette is a plain value: equals, hashCode and toString
 * walk the ten colors in declaration order.
 */
package app.paint;

public final class Palette {
    public final Rgba paper;
    public final Rgba sheet;
    public final Rgba surface;
    public final Rgba faint;
    public final Rgba wet;
    public final Rgba ink2;
    public final Rgba ink;
    public final Rgba rule;
    public final Rgba rule2;
    public final Rgba scrim;

    public static final PaletteCompanion Companion = new PaletteCompanion();

    public static final Palette lightPalette;
    public static final Palette darkPalette;
    public static final Palette softPalette;
    public static final Palette nightPalette;
    public static final Palette cleanPalette;
    public static final Palette warmDarkPalette;

    static {
        Rgba.Companion.getClass();
        // These locals are reused by all six palettes. Each block reassigns all ten before calling
        // the constructor, so a skipped assignment would silently copy a color from the previous
        // palette.
        Rgba paper;
        Rgba sheet;
        Rgba surface;
        Rgba faint;
        Rgba wet;
        Rgba ink2;
        Rgba ink;
        Rgba rule;
        Rgba rule2;
        Rgba scrim;

        // In the light palette the first seven colors are opaque, with backgrounds near white and
        // ink near black. rule, rule2 and scrim are pure black at low alpha, for example
        // fromRgb(0,0,0,0.06) gives Rgba(0,0,0,0.06).
        paper = Colors.parseHex("#F5F5F3");
        sheet = Colors.parseHex("#FFFFFF");
        surface = Colors.parseHex("#ECECEA");
        faint = Colors.parseHex("#6E6E73");
        wet = Colors.parseHex("#555558");
        ink2 = Colors.parseHex("#3A3A3C");
        ink = Colors.parseHex("#1D1D1F");
        rule = Colors.fromRgb(0, 0, 0, 0.06);
        rule2 = Colors.fromRgb(0, 0, 0, 0.075);
        scrim = Colors.fromRgb(0, 0, 0, 0.28);
        lightPalette = new Palette(paper, sheet, surface, faint, wet, ink2, ink, rule, rule2, scrim);

        // The dark palette reverses the light one: backgrounds are near black and ink is light.
        // Both rules reuse the ink channels 237,232,221 (#EDE8DD) at 7% and 9% alpha, and the
        // scrim is black at 52%.
        paper = Colors.parseHex("#141311");
        sheet = Colors.parseHex("#1C1B19");
        surface = Colors.parseHex("#262522");
        faint = Colors.parseHex("#9B968B");
        wet = Colors.parseHex("#B5B0A4");
        ink2 = Colors.parseHex("#CFC9BC");
        ink = Colors.parseHex("#EDE8DD");
        rule = Colors.fromRgb(237, 232, 221, 0.07);
        rule2 = Colors.fromRgb(237, 232, 221, 0.09);
        scrim = Colors.fromRgb(0, 0, 0, 0.52);
        darkPalette = new Palette(paper, sheet, surface, faint, wet, ink2, ink, rule, rule2, scrim);

        // The soft palette's rule2 is an opaque hex color, not a translucent one.
        paper = Colors.parseHex("#E8E8E5");
        sheet = Colors.parseHex("#FFFFFF");
        surface = Colors.parseHex("#DCDCD8");
        faint = Colors.parseHex("#5F5F63");
        wet = Colors.parseHex("#464649");
        ink2 = Colors.parseHex("#2E2E30");
        ink = Colors.parseHex("#111112");
        // The rule here is the palette's own ink, #111112 or 17,17,18, at 6% alpha; the night,
        // clean and warm-dark palettes follow the same pattern with their inks.
        rule = Colors.fromRgb(17, 17, 18, 0.06);
        rule2 = Colors.parseHex("#CECECA");
        scrim = Colors.fromRgb(0, 0, 0, 0.3);
        softPalette = new Palette(paper, sheet, surface, faint, wet, ink2, ink, rule, rule2, scrim);

        // The night palette is the darkest set and has the heaviest scrim, 56% black.
        paper = Colors.parseHex("#0B0B0B");
        sheet = Colors.parseHex("#151514");
        surface = Colors.parseHex("#1E1E1D");
        faint = Colors.parseHex("#96928A");
        wet = Colors.parseHex("#AEAAA0");
        ink2 = Colors.parseHex("#C4C0B8");
        ink = Colors.parseHex("#EDEAE3");
        rule = Colors.fromRgb(237, 234, 227, 0.07);
        rule2 = Colors.parseHex("#262624");
        scrim = Colors.fromRgb(0, 0, 0, 0.56);
        nightPalette = new Palette(paper, sheet, surface, faint, wet, ink2, ink, rule, rule2, scrim);

        // In the clean palette the rule 30,31,34 is #1E1F22, the same as its ink, and the scrim
        // matches the light palette at 28%.
        paper = Colors.parseHex("#F6F6F4");
        sheet = Colors.parseHex("#FFFFFF");
        surface = Colors.parseHex("#ECECE9");
        faint = Colors.parseHex("#6A6B70");
        wet = Colors.parseHex("#525358");
        ink2 = Colors.parseHex("#3C3D42");
        ink = Colors.parseHex("#1E1F22");
        rule = Colors.fromRgb(30, 31, 34, 0.06);
        rule2 = Colors.parseHex("#DFDFDC");
        scrim = Colors.fromRgb(0, 0, 0, 0.28);
        cleanPalette = new Palette(paper, sheet, surface, faint, wet, ink2, ink, rule, rule2, scrim);

        // In the warm-dark palette the rule 232,227,216 matches its ink #E8E3D8, and the scrim
        // matches the dark palette at 52%.
        paper = Colors.parseHex("#171716");
        sheet = Colors.parseHex("#1F1F1D");
        surface = Colors.parseHex("#282826");
        faint = Colors.parseHex("#9A968E");
        wet = Colors.parseHex("#B0ACA2");
        ink2 = Colors.parseHex("#C7C2B7");
        ink = Colors.parseHex("#E8E3D8");
        rule = Colors.fromRgb(232, 227, 216, 0.06);
        rule2 = Colors.parseHex("#2C2C29");
        scrim = Colors.fromRgb(0, 0, 0, 0.52);
        warmDarkPalette = new Palette(paper, sheet, surface, faint, wet, ink2, ink, rule, rule2, scrim);
    }

    /**
     * The constructor stores the ten references without null checks; a null field makes equals and
     * hashCode throw later.
     */
    public Palette(Rgba paper, Rgba sheet, Rgba surface, Rgba faint, Rgba wet, Rgba ink2, Rgba ink, Rgba rule, Rgba rule2, Rgba scrim) {
        this.paper = paper;
        this.sheet = sheet;
        this.surface = surface;
        this.faint = faint;
        this.wet = wet;
        this.ink2 = ink2;
        this.ink = ink;
        this.rule = rule;
        this.rule2 = rule2;
        this.scrim = scrim;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Palette)) return false;
        Palette otherPalette = (Palette) other;
        // Two palettes are equal only when all ten colors are equal by Rgba.equals. The checks
        // stop at the first mismatch.
        if (!this.paper.equals(otherPalette.paper)) return false;
        if (!this.sheet.equals(otherPalette.sheet)) return false;
        if (!this.surface.equals(otherPalette.surface)) return false;
        if (!this.faint.equals(otherPalette.faint)) return false;
        if (!this.wet.equals(otherPalette.wet)) return false;
        if (!this.ink2.equals(otherPalette.ink2)) return false;
        if (!this.ink.equals(otherPalette.ink)) return false;
        if (!this.rule.equals(otherPalette.rule)) return false;
        if (!this.rule2.equals(otherPalette.rule2)) return false;
        return this.scrim.equals(otherPalette.scrim);
    }

    @Override
    public final int hashCode() {
        // The hash folds the same ten fields in the same order with factor 31. For example, paper
        // hash p and sheet hash s start as p*31 + s.
        int r = this.paper.hashCode();
        r = r * 31 + this.sheet.hashCode();
        r = r * 31 + this.surface.hashCode();
        r = r * 31 + this.faint.hashCode();
        r = r * 31 + this.wet.hashCode();
        r = r * 31 + this.ink2.hashCode();
        r = r * 31 + this.ink.hashCode();
        r = r * 31 + this.rule.hashCode();
        r = r * 31 + this.rule2.hashCode();
        r = r * 31 + this.scrim.hashCode();
        return r;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Palette(paper=");
        sb.append(this.paper);
        sb.append(", sheet=");
        sb.append(this.sheet);
        sb.append(", surface=");
        sb.append(this.surface);
        sb.append(", faint=");
        sb.append(this.faint);
        sb.append(", wet=");
        sb.append(this.wet);
        sb.append(", ink2=");
        sb.append(this.ink2);
        sb.append(", ink=");
        sb.append(this.ink);
        sb.append(", rule=");
        sb.append(this.rule);
        sb.append(", rule2=");
        sb.append(this.rule2);
        sb.append(", scrim=");
        sb.append(this.scrim);
        sb.append(")");
        return sb.toString();
    }
}
