/*
 * Builds a Compose FontFamily for a text face request and caches the result. The face comes from a
 * bundled asset font, with an optional downloaded family and a system face as fallbacks.
 * loadTypeface picks the asset from the request's design, italic, small-caps and monospace flags
 * and from the paper kind, sets variation axes for variable fonts, and wraps the resulting
 * platform Typeface. The process-wide cache key holds the request, kind, rounded size and the
 * identity of any fallback family, so a newly downloaded family produces a new entry.
 */
package app.paint;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.graphics.fonts.FontVariationAxis;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class FontLoader {
    /**
     * Maps CacheKey to a built FontFamily and may be read and written from any thread.
     */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    public static androidx.compose.ui.text.font.FontFamily loadTypeface(Context context, FaceRequest request, PaperKind kind,
                                      float fontSizePx, FontState state) {
        Ready ready;
        context.getClass();
        request.getClass();
        boolean bookSerif = request.bookSerif;
        FontDesign design = request.voice;
        kind.getClass();
        state.getClass();
        // Only a Ready state carries a downloaded family; any other state leaves family null.
        if (state instanceof Ready) {
            ready = (Ready) state;
        } else {
            ready = null;
        }

        FontFamily family = null;
        if (ready != null) {
            family = ready.family;
        }
        design.getClass();
        // Serif voices fall back to the system serif face, all others to sans-serif.
        boolean useSerif = design == FontDesign.Date || bookSerif
                || (design == FontDesign.It && kind != PaperKind.Paper);
        // The downloaded family serves only serif text; sans text ignores it.
        boolean shouldUseFallback = useSerif && family != null;
        // For example, 15.4 px rounds to 15, 5 becomes 8 and 100 becomes 72.
        int sizeSp = RangesKt.coerceIn(MathKt.roundToInt(fontSizePx), 8, 72);

        // Uses the identity hash rather than equals, so a newly downloaded family gives a new key.
        // The value is 0 when no fallback applies.
        int familyIdentity = shouldUseFallback ? System.identityHashCode(family) : 0;
        CacheKey key = new CacheKey(request, kind, sizeSp, familyIdentity);
        ConcurrentHashMap<Object, Object> cache = FontLoader.cache;
        // On a miss the face is built below. Two threads may both build it, and putIfAbsent keeps
        // whichever was stored first.
        Object typefaceResult = cache.get(key);
        if (typefaceResult == null) {
            AssetManager assets = context.getAssets();
            assets.getClass();
            float sizeValue = sizeSp;
            if (!shouldUseFallback) {
                // Drops the family when it must not act as a fallback, so sans text never gets it.
                family = null;
            }
            FontFamily systemFallbackFamily = family;
            int weight = request.weight;
            boolean italic = request.italic;
            boolean smallCaps = request.smallCaps;
            boolean monospace = request.monospace;

            String assetFile;
            // Monospace overrides the choice by kind and design.
            if (monospace) {
                assetFile = "fonts/JetBrainsMono-VF.ttf";
            } else {
                // Kind ordinal 0 uses Instrument Serif for Date, otherwise the Newsreader book
                // serif or Inter Tight, each with its own italic file.
                switch (kind.ordinal()) {
                    case 0:
                        assetFile = design == FontDesign.Date
                                ? (italic ? "fonts/InstrumentSerif-Italic.ttf" : "fonts/InstrumentSerif-Regular.ttf")
                                : (bookSerif ? (italic ? "fonts/Newsreader-Italic-VF.ttf" : "fonts/Newsreader-VF.ttf")
                                : (italic ? "fonts/InterTight-Italic-VF.ttf" : "fonts/InterTight-VF.ttf"));
                        break;
                    case 1:
                        assetFile = null;
                        // Design ordinals 0 and 1 (Date, It) share Archivo, and 2 (You) uses the
                        // monospace face.
                        switch (design.ordinal()) {
                            case 0:
                            case 1:
                                assetFile = "fonts/Archivo-VF.ttf";
                                break;
                            case 2:
                                assetFile = "fonts/JetBrainsMono-VF.ttf";
                                break;
                            default:
                                return null;
                        }
                        break;
                    case 2:
                        assetFile = null;
                        switch (design.ordinal()) {
                            case 0:
                            case 1:
                                // Small caps takes precedence over italic and uses a single static
                                // file.
                                assetFile = smallCaps ? "fonts/CormorantSC-SemiBold.ttf"
                                        : (italic ? "fonts/CormorantGaramond-Italic-VF.ttf" : "fonts/CormorantGaramond-VF.ttf");
                                break;
                            case 2:
                                assetFile = "fonts/CourierPrime-Regular.ttf";
                                break;
                            default:
                                return null;
                        }
                        break;
                    default:
                        // A kind ordinal above 2 returns null before anything is cached.
                        return null;
                }
            }

            // Slant 1 means italic; the Stone kind never gets slant, even when italic is
            // requested.
            int slant = italic && kind != PaperKind.Stone ? 1 : 0;
            List axesList = CollectionsKt.createListBuilder();
            // Only files ending in "-VF.ttf" get axes; static files such as Cormorant SC or
            // Courier Prime keep their built-in values.
            boolean isVariableFont = StringsKt.endsWith(assetFile, "-VF.ttf", false);
            if (isVariableFont) {
                // Weight always drives wght, width applies only to Archivo, and optical size only
                // to Newsreader.
                axesList.add(new FontVariationAxis("wght", weight));
                boolean isArchivo = StringsKt.contains(assetFile, "Archivo", false);
                if (isArchivo) {
                    axesList.add(new FontVariationAxis("wdth", request.width));
                }
                boolean isNewsreader = StringsKt.contains(assetFile, "Newsreader", false);
                if (isNewsreader) {
                    // Optical size follows the rounded size, so 15.4 px gives opsz 15. That size
                    // is already within 8 to 72, so this clamp never lowers it below 8.
                    axesList.add(new FontVariationAxis("opsz", RangesKt.coerceIn(sizeValue, 6.0f, 72.0f)));
                }
            }

            List axesArray = CollectionsKt.build(axesList);

            Object fontResult;
            try {
                Font.Builder fontBuilder = new Font.Builder(assets, assetFile);
                Font.Builder builder = fontBuilder.setWeight(weight);
                Font.Builder builderWithSlant = builder.setSlant(slant);
                builderWithSlant.getClass();

                if (!axesArray.isEmpty()) {
                    FontVariationAxis[] axesArgs = new FontVariationAxis[0];
                    Object[] variationAxes = axesArray.toArray(axesArgs);
                    fontBuilder.setFontVariationSettings((FontVariationAxis[]) variationAxes);
                }
                fontResult = fontBuilder.build();
            } catch (Throwable throwable) {
                // A missing or unreadable asset or bad settings become a failure, which is handled
                // below.
                fontResult = kotlin.ResultKt.createFailure(throwable);
            }
            Font builtFont = fontResult instanceof Result.Failure ? null : (Font) fontResult;

            Typeface finalTypeface;
            if (builtFont == null) {
                // If the build failed, the platform default face is cached for this key.
                finalTypeface = Typeface.DEFAULT;
                finalTypeface.getClass();
            } else {
                FontFamily primaryFamily = new FontFamily.Builder(builtFont).build();
                primaryFamily.getClass();
                FontStyle fontStyle = new FontStyle(weight, slant);
                // The chain is the asset font first, then the downloaded family if any, then the
                // named system family.
                Typeface.CustomFallbackBuilder fallbackBuilder = new Typeface.CustomFallbackBuilder(primaryFamily);
                Typeface.CustomFallbackBuilder builderWithStyle = fallbackBuilder.setStyle(fontStyle);
                builderWithStyle.getClass();
                if (systemFallbackFamily != null) {
                    FontFamily fallbackFamily = systemFallbackFamily;
                    builderWithStyle.addCustomFallback(fallbackFamily);
                }
                // serif or sans-serif follows the useSerif decision made above.
                String systemFallbackName = useSerif ? "serif" : "sans-serif";
                Typeface.CustomFallbackBuilder finalBuilder = builderWithStyle.setSystemFallback(systemFallbackName);
                Typeface builtTypeface = finalBuilder.build();
                builtTypeface.getClass();
                finalTypeface = builtTypeface;
            }

            androidx.compose.ui.text.font.FontFamily result = androidx.compose.ui.text.font.AndroidTypeface_androidKt.FontFamily(finalTypeface);
            // Concurrent builders get the same instance: whichever was stored first is returned to
            // both.
            Object existing = cache.putIfAbsent(key, result);
            typefaceResult = existing == null ? result : existing;
        }

        return (androidx.compose.ui.text.font.FontFamily) typefaceResult;
    }
}
