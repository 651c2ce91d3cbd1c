/*
 * Holds six corner radii for cards, panels, bubbles, thumbnails and previews as dp floats, along
 * with four shared radius constants. equals compares each radius with Geometry.dpEquals. toString
 * formats each radius with Geometry.dpToString and joins the parts through ComposeHelpers.
 * RadiiFactory.radiiFor supplies the ready-made sets.
 */
package app.paint;

import app.dispatch.ComposeHelpers;
import app.interop.Geometry;

public final class Radii {
    /**
     * Companion is a RadiiFactory instance, but radiiFor is static and can be called without it.
     */
    public static final RadiiFactory Companion = new RadiiFactory();
    /**
     * These constants are fixed dp values that do not depend on any Radii instance.
     */
    public static final float largeRadius = 34;
    public static final float xlargeRadius = 38;
    public static final float smallRadius = 4;
    public static final float tinyRadius = 2;
    public final float card;
    public final float panel;
    public final float bubbleBig;
    public final float bubbleTail;
    public final float thumb;
    public final float preview;

    /**
     * The values are stored as given, with no check for negative radii.
     */
    public Radii(float card, float panel, float bubbleBig, float bubbleTail, float thumb, float preview) {
        this.card = card;
        this.panel = panel;
        this.bubbleBig = bubbleBig;
        this.bubbleTail = bubbleTail;
        this.thumb = thumb;
        this.preview = preview;
    }

    @Override
    public final boolean equals(Object obj) {
        // An identical reference returns true at once. Otherwise all six radii must match by
        // Geometry.dpEquals, and the check stops at the first difference.
        if (this != obj) {
            if (obj instanceof Radii) {
                Radii radii = (Radii) obj;
                if (Geometry.dpEquals(this.card, radii.card) && Geometry.dpEquals(this.panel, radii.panel) && Geometry.dpEquals(this.bubbleBig, radii.bubbleBig) && Geometry.dpEquals(this.bubbleTail, radii.bubbleTail) && Geometry.dpEquals(this.thumb, radii.thumb) && Geometry.dpEquals(this.preview, radii.preview)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds each radius's Float.hashCode in field order with factor 31.
        int r = Float.hashCode(this.card);
        r = r * 31 + Float.hashCode(this.panel);
        r = r * 31 + Float.hashCode(this.bubbleBig);
        r = r * 31 + Float.hashCode(this.bubbleTail);
        r = r * 31 + Float.hashCode(this.thumb);
        r = r * 31 + Float.hashCode(this.preview);
        return r;
    }

    @Override
    public final String toString() {
        // Each radius is formatted by Geometry.dpToString before the text is assembled.
        String cardText = Geometry.dpToString(this.card);
        String panelText = Geometry.dpToString(this.panel);
        String bubbleBigText = Geometry.dpToString(this.bubbleBig);
        String bubbleTailText = Geometry.dpToString(this.bubbleTail);
        String thumbText = Geometry.dpToString(this.thumb);
        String previewText = Geometry.dpToString(this.preview);
        // Labels and values are passed to ComposeHelpers in reading order, with ")" last.
        StringBuilder str = ComposeHelpers.newBuilderFive("Radii(card=", cardText, ", panel=", panelText, ", bubbleBig=");
        ComposeHelpers.appendFour(str, bubbleBigText, ", bubbleTail=", bubbleTailText, ", thumb=");
        return ComposeHelpers.appendFourAndGet(str, thumbText, ", preview=", previewText, ")");
    }
}
