/*
 * Resolves a font family name to a NibStroke. Three fixed names map to the palettes Arch, Fall and
 * Bowl, and "mono" or an empty name gives NibStroke.Default. For any other name, the hint is tried
 * as a palette key first. After that, lookupSource checks the fixed map and then lets
 * PaletteLookup pick among cached palettes. The static fields fontSourceCache and
 * includeKnownValues are shared process-wide and change which candidates that last step sees.
 */
package app.paint;

import java.util.Collection;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class FontRegistry {
    /**
     * When this is true, lookupSource adds the fixed map's palettes to the candidate set; it is
     * volatile so writes from another thread are seen.
     */
    public static volatile boolean includeKnownValues;
    /**
     * This is a read-only map built once in the static block, from "host", "ledger" and "regulars"
     * to Arch, Fall and Bowl; it is typed Object, so each reader casts it to Map.
     */
    public static final Object knownSources;
    /**
     * The cache starts empty and only its values are read. It is volatile so a whole-map
     * replacement is visible; lookupSource reads the field once per call into a local.
     */
    public static volatile Map fontSourceCache;

    public static Map getKnownSources() {
        return (Map) knownSources;
    }

    static {
        Pair[] pairs = new Pair[3];
        Palette2 arch = Palette2.Arch;
        pairs[0] = new Pair("host", arch);
        Palette2 fall = Palette2.Fall;
        pairs[1] = new Pair("ledger", fall);
        Palette2 bowl = Palette2.Bowl;
        pairs[2] = new Pair("regulars", bowl);
        Object result = MapsKt.mapOf(pairs);
        knownSources = result;
        Map initial = MapsKt.emptyMap();
        fontSourceCache = initial;
    }

    public static NibStroke resolveFamily(String family, String hint) {
        family.getClass();
        // Dispatch compares hashCode first and then confirms with equals. A name whose hash
        // collides but fails equals falls through to the hint lookup below.
        int hashCode = family.hashCode();
        if (hashCode != -1106662039) {
            if (hashCode != -679357353) {
                if (hashCode != 0) {
                    if (hashCode == 3208616) {
                        if (family.equals("host")) {
                            NibStrokeCompanion companion = NibStroke.Companion;
                            Palette2 archStrings = Palette2.Arch;
                            companion.getClass();
                            return NibStrokeCompanion.fromOutline(archStrings);
                        }
                    } else if (hashCode == 3357411 && family.equals("mono")) {
                        NibStroke.Companion.getClass();
                        return NibStroke.Default;
                    }
                } else if (family.equals("")) {
                    NibStroke.Companion.getClass();
                    return NibStroke.Default;
                }
            } else if (family.equals("regulars")) {
                NibStrokeCompanion companion2 = NibStroke.Companion;
                Palette2 bowlStrings = Palette2.Bowl;
                companion2.getClass();
                return NibStrokeCompanion.fromOutline(bowlStrings);
            }
        } else if (family.equals("ledger")) {
            NibStrokeCompanion companion3 = NibStroke.Companion;
            Palette2 fallStrings = Palette2.Fall;
            companion3.getClass();
            return NibStrokeCompanion.fromOutline(fallStrings);
        }
        // Any unmatched family comes here. A non-null palette from the hint wins, and only a null
        // result goes on to lookupSource.
        Palette2.Companion.getClass();
        Palette2 found = PaletteLookup.findPaletteByKey(hint);
        if (found != null) {
            NibStroke.Companion.getClass();
            return NibStrokeCompanion.fromOutline(found);
        }
        NibStrokeCompanion companion4 = NibStroke.Companion;
        Palette2 source = lookupSource(family);
        companion4.getClass();
        return NibStrokeCompanion.fromOutline(source);
    }

    public static Palette2 lookupSource(String family) {
        family.getClass();
        // Names in the fixed map return their palette directly, so "host" gives Arch without
        // looking at the cache.
        Object sources = knownSources;
        Object found = ((Map) sources).get(family);
        if (found != null) {
            return (Palette2) found;
        }
        // No direct match: pick among the candidate set built below.
        Map cache = fontSourceCache;
        // A LinkedHashSet drops a palette that occurs in both the cache and the fixed map, and
        // keeps cache values ahead of fixed ones.
        java.util.Set set = new java.util.LinkedHashSet();
        cache.getClass();
        set.addAll(cache.values());
        if (includeKnownValues) {
            Collection values = ((Map) sources).values();
            set.addAll(values);
        }
        Palette2.Companion.getClass();
        // The set is empty when the cache is empty and includeKnownValues is false.
        return PaletteLookup.pickPaletteFor(family, set);
    }
}
