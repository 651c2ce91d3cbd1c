/*
 * Holds two fixed string sets of four-character codes, one named for MP4 and one for HEIF.
 */
package app.work;

import java.util.Set;
import kotlin.collections.SetsKt;

// Brand codes as found in an ISO-BMFF "ftyp" box.
public abstract class FtypBrands {

    public static final Set<String> mp4Brands;

    public static final Set<String> heifBrands;

    static {
        // Shorter codes are padded with spaces, as in "qt  ", so a lookup must use the exact four
        // characters.
        mp4Brands = SetsKt.setOf(new String[]{"isom", "iso2", "mp41", "mp42", "avc1", "M4V ", "qt  ", "dash", "msnv"});
        heifBrands = SetsKt.setOf(new String[]{"heic", "heix", "hevc", "hevx", "mif1", "msf1", "heim", "heis"});
    }
}
