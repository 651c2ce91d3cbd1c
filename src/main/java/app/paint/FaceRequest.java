/*
 * Holds a value describing a requested font face: voice, weight, italic, width and three style
 * switches. One constructor fills defaults from a bit mask, and the static copy builds a variant
 * of an existing request from another mask. equals, hashCode and toString cover all seven fields,
 * so two requests with the same values match in hash-based collections.
 */
package app.paint;

public final class FaceRequest {
    public final FontDesign voice;
    public final int weight;
    public final boolean italic;
    public final float width;
    public final boolean smallCaps;
    public final boolean bookSerif;
    public final boolean monospace;

    // Each bit of flags picks the default for the matching argument.
    public FaceRequest(FontDesign voice, int weight, int flags) {
        // With flags 0 the weight is kept, width is 125 and all four booleans are true. Flags 2|8
        // give weight 400 and width 100, and the booleans stay true. A set boolean bit (4, 16, 32
        // or 64) turns that switch false.
        this(
            voice,
            (flags & 2) != 0 ? 400 : weight,
            (flags & 4) == 0,
            (flags & 8) != 0 ? 100.0f : 125.0f,
            (flags & 16) == 0,
            (flags & 32) == 0,
            (flags & 64) == 0
        );
    }

    // Each bit of flags keeps the instance's value instead of the given one.
    public static FaceRequest copy(FaceRequest instance, FontDesign voice, int weight, boolean italic, int flags) {
        if ((flags & 1) != 0) voice = instance.voice;
        if ((flags & 2) != 0) weight = instance.weight;
        if ((flags & 4) != 0) italic = instance.italic;
        // copy has no width parameter, so the width is 112 unless bit 8 keeps the instance's
        // width.
        float width = 112.0f;
        if ((flags & 8) != 0) width = instance.width;
        // smallCaps, bookSerif and monospace are always carried over from the instance, whatever
        // the flags say.
        boolean smallCaps = instance.smallCaps;
        boolean bookSerif = instance.bookSerif;
        boolean monospace = instance.monospace;
        // These null checks run after the flag substitution, so a null voice passed with bit 1 set
        // is replaced by the instance's voice instead of throwing.
        instance.getClass();
        voice.getClass();
        return new FaceRequest(voice, weight, italic, width, smallCaps, bookSerif, monospace);
    }

    public FaceRequest(FontDesign voice, int weight, boolean italic, float width, boolean smallCaps, boolean bookSerif, boolean monospace) {
        this.voice = voice;
        this.weight = weight;
        this.italic = italic;
        this.width = width;
        this.smallCaps = smallCaps;
        this.bookSerif = bookSerif;
        this.monospace = monospace;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FaceRequest)) return false;
        FaceRequest otherFace = (FaceRequest) other;
        if (this.voice != otherFace.voice) return false;
        if (this.weight != otherFace.weight) return false;
        if (this.italic != otherFace.italic) return false;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals in line with floatToIntBits in hashCode.
        if (Float.compare(this.width, otherFace.width) != 0) return false;
        if (this.smallCaps != otherFace.smallCaps) return false;
        if (this.bookSerif != otherFace.bookSerif) return false;
        return this.monospace == otherFace.monospace;
    }

    @Override
    public final int hashCode() {
        // A null voice makes hashCode throw a NullPointerException.
        int r = this.voice.hashCode();
        r = r * 31 + this.weight;
        // The values 1231 and 1237 are the same ones Boolean.hashCode uses for true and false.
        r = r * 31 + (this.italic ? 1231 : 1237);
        r = r * 31 + Float.floatToIntBits(this.width);
        r = r * 31 + (this.smallCaps ? 1231 : 1237);
        r = r * 31 + (this.bookSerif ? 1231 : 1237);
        r = r * 31 + (this.monospace ? 1231 : 1237);
        return r;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FaceRequest(voice=");
        sb.append(this.voice);
        sb.append(", weight=");
        sb.append(this.weight);
        sb.append(", italic=");
        sb.append(this.italic);
        sb.append(", width=");
        sb.append(this.width);
        sb.append(", smallCaps=");
        sb.append(this.smallCaps);
        sb.append(", bookSerif=");
        sb.append(this.bookSerif);
        sb.append(", monospace=");
        sb.append(this.monospace);
        sb.append(")");
        return sb.toString();
    }
}
