package app.dispatch;

import java.util.Locale;

import java.util.List;

import java.util.LinkedHashMap;
import app.paint.BookPaperScheme;
import app.paint.PaperType;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import app.interop.ComposeFoundation;
import app.interop.ComposeLayout;
import app.interop.ComposeRuntime;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.interaction.MutableInteractionSource;

/** Shared helpers for Compose node setup, hash codes and string building. */
public abstract class ComposeHelpers {

    public static int combineString(int acc, String prompt, int prime) {
        // prompt must not be null. For example, acc 1, prime 31 and "a" (hash 97) give (97 + 1) *
        // 31 = 3038.
        return (prompt.hashCode() + acc) * prime;
    }

    public static int combineList(List signum, int acc, int h) {
        // Here the last argument is the multiplier. List.hashCode depends on element order, and an
        // empty list hashes to 1.
        int hc = signum.hashCode();
        return (hc + acc) * h;
    }

    // StringBuilder started with the first string and the other four appended.
    public static StringBuilder newBuilderFive(String prompt, String sb, String str, String spaceSpan,
                                               String last) {
        // Returns the builder rather than a String, so callers can keep appending.
        StringBuilder b = new StringBuilder(prompt);
        b.append(sb);
        b.append(str);
        b.append(spaceSpan);
        b.append(last);
        return b;
    }

    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendFourAndGet(StringBuilder sb, String str, String str2, String str3, String str4) {
        // The result includes any text the builder held before this call.
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /** The builder's text with two more strings appended (a value class's toString tail). */
    public static String concatAll(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String concatThree(String payloadJson, String prompt, String extra) {
        StringBuilder sb = new StringBuilder(payloadJson);
        sb.append(prompt);
        sb.append(extra);
        return sb.toString();
    }

    public static int combineLong(long date, int acc, int prime) {
        // Long.hashCode XORs the two halves, so 5L hashes to 5 and -1L to 0.
        int h = Long.hashCode(date);
        return (h + acc) * prime;
    }

    public static void appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /** One step of a data class's hash: (acc + hash of flag) * multiplier. */
    public static int combineHash(int acc, int multiplier, boolean flag) {
        return (acc + Boolean.hashCode(flag)) * multiplier;
    }

    // Concatenates three strings.
    public static String concatStrings(String a, String b, String c) {
        // Null parts appear as "null" in the result.
        return a + b + c;
    }

    // Hash-combine step: (hash + acc) * prime.
    public static int combineBoolean(int acc, int prime, boolean bool) {
        // Boolean.hashCode is 1231 for true and 1237 for false, so acc 0 and prime 31 give 38161
        // for true. Overflow wraps silently.
        return (Boolean.hashCode(bool) + acc) * prime;
    }

    // Lowercases the text with the second locale after a null check on the first.
    public static String lowercase(Locale locale_2, String role, Locale locale_2_2) {
        // Lowercasing uses locale_2_2; locale_2 only has to be non-null. toLowerCase never returns
        // null, so the second check never throws.
        locale_2.getClass();
        String locale = role.toLowerCase(locale_2_2);
        locale.getClass();
        return locale;
    }

    public static String concat(String head, String tail) {
        return head + tail;
    }

    public static String concatNumber(int number, String tail) {
        return number + tail;
    }


    /** A box whose background is the colour of the given paper. */
    public static void paperBox(BookPaperScheme scheme, PaperType paper, Modifier modifier,
                                Composer c, int mod) {
        // The colour comes from colorFor, as in paddedPaperBox and paperColorValue.
        BoxKt.Box(ComposeFoundation.background(modifier, scheme.colorFor(paper), RectangleShapeKt.getRectangleShape()), c, mod);
    }

    /** Opens a replace group on the first composer, then composes a spacer of the given size. */
    public static void spacerRow(Composer c, int mod, Modifier.Companion outer, float height, Composer c_4) {
        // The group opens on c before the spacer is composed into c_4, so the order of the two steps is
        // fixed even when both are the same composer.
        c.startReplaceGroup(mod);
        SpacerKt.Spacer(ComposeLayout.height(outer, height), c_4, 0);
    }

    /** Wire the key-hash, apply and modifier updaters for a freshly allocated node. */
    public static void setupNodes(Composer c, Integer marker, Composer c_3, Composer applier,
                                  Modifier modifier) {
        // This is the tail of node setup. Call it after composeFirstNodes or its column and row
        // variants to keep the order ScreenContent uses: measure policy, local map, key hash, B,
        // modifier.
        ComposeRuntime.set(c, marker, ComposeUiNode.Companion.getSetCompositeKeyHash());
        ComposeRuntime.reconcile(c_3, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
        ComposeRuntime.set(applier, modifier, ComposeUiNode.Companion.getSetModifier());
    }

    // Returns the node constructor after opening a reusable node on the composer.
    public static Function0 nodeApplier(ComposeUiNode.Companion in, Composer c) {
        // The constructor is read before the node opens. Callers then create the node with it, as ScreenContent
        // does.
        Function0 constructor = ComposeUiNode.Companion.getConstructor();
        c.startReusableNode();
        return constructor;
    }

    // Composes a spacer of the given size, then returns o(a_item, 1f).
    public static Modifier weightedRow(Modifier.Companion modifier, float height, Composer c,
                                     Modifier.Companion a_item) {
        // Same as weightedRowFraction with a weight of 1. The spacer modifier itself is not
        // returned.
        Modifier m = ComposeLayout.height(modifier, height);
        SpacerKt.Spacer(m, c, 0);
        return SizeKt.fillMaxWidth(a_item, 1.0F);
    }

    public static Modifier weightedRowFraction(Modifier.Companion modifier, float height, Composer c_3,
                                             Modifier.Companion a_item, float weight) {
        Modifier m = ComposeLayout.height(modifier, height);
        SpacerKt.Spacer(m, c_3, 0);
        return SizeKt.fillMaxWidth(a_item, weight);
    }

    // Background in the paper colour with the given shape.
    public static Modifier paddedPaperBox(BookPaperScheme scheme, PaperType paper,
                                        Modifier modifier, Shape shape) {
        return ComposeFoundation.background(modifier, scheme.colorFor(paper), shape);
    }

    /** Sets the measure policy and the local map of a new node, then returns the marker. */
    public static Integer composeFirstNodes(Composer c, MeasurePolicy policy, Composer applier,
                                            CompositionLocalMap ctx,
                                            int marker) {
        // The measure policy is set before the local map. The marker comes back unchanged, so it
        // can go straight into setupNodes.
        ComposeRuntime.set(c, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeRuntime.set(applier, ctx, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        return marker;
    }
    /**
     * Same steps as composeFirstNodes, for a column measure policy.
     */
    public static Integer composeColumnNodes(Composer c, MeasurePolicy measure, Composer applier,
                                             CompositionLocalMap ctx, int marker) {
        ComposeRuntime.set(c, measure, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeRuntime.set(applier, ctx, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        return marker;
    }

    /**
     * Same steps as composeFirstNodes, for a row measure policy.
     */
    public static Integer composeRowNodes(Composer c, MeasurePolicy policy, Composer applier,
                                          CompositionLocalMap ctx, int marker) {
        ComposeRuntime.set(c, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeRuntime.set(applier, ctx, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        return marker;
    }

    // Composes a spacer of the given size, then reads the state.
    public static Object valueOfState(Modifier.Companion modifier, float height, Composer c,
                                      MutableState state) {
        Modifier m = ComposeLayout.height(modifier, height);
        SpacerKt.Spacer(m, c, 0);
        return state.getValue();
    }

    // Converts the text to a JSON element and puts it into the map under the key.
    public static Object putJsonValue(String prompt, LinkedHashMap into, String key) {
        // Returns the value previously stored under key, or null if there was none. A new key goes
        // to the end of the insertion order; a replaced key keeps its place.
        kotlinx.serialization.json.JsonElement d = kotlinx.serialization.json.JsonElementKt.JsonPrimitive(prompt);
        return into.put(key, d);
    }

    // Prepends a char.
    public static String prependChar(char literal, String prompt) {
        // char + String concatenates rather than adding, so 'a' + "bc" gives "abc".
        return literal + prompt;
    }
    // Prepends an int.
    public static String prependInt(int literal, String prompt) {
        // Gives text, not a sum: 7 + "px" gives "7px".
        return literal + prompt;
    }
    // Concatenates two strings with a StringBuilder.
    public static String concatTwo(String prompt, String v) {
        // A null prompt throws NullPointerException in the constructor; a null v appends "null".
        StringBuilder sb = new StringBuilder(prompt);
        sb.append(v);
        return sb.toString();
    }


    // Colour value of the given paper in the scheme.
    public static long paperColorValue(BookPaperScheme scheme, PaperType paper) {
        // Fails with NullPointerException on a null scheme before colorFor is reached.
        scheme.getClass();
        return scheme.colorFor(paper);
    }

    public static void appendWithFlag(StringBuilder b, String str, String s, boolean first,
                                      String e) {
        b.append(str);
        b.append(s);
        // append(boolean) writes "true" or "false" between s and e.
        b.append(first);
        b.append(e);
    }

    // Creates a new MutableInteractionSource and stores it as the remembered value.
    public static MutableInteractionSource newDensityHolder(Composer c) {
        MutableInteractionSource y = androidx.compose.foundation.interaction.InteractionSourceKt.MutableInteractionSource();
        c.updateRememberedValue(y);
        return y;
    }

    public static void updateTwoNodes(int i, Composer c2, Function2 setup, Composer p2, Function1 b2) {
        // Key hash first, then B, matching the column node setup in ScreenContent.
        ComposeRuntime.set(c2, i, setup);
        ComposeRuntime.reconcile(p2, b2);
    }

    // region account: the sign-out dialog (app.actions2.SignOutDialogContent)

    /** The number, then the text ("3" + " changes …"). */
    public static String concatInt(int i, String text) {
        return i + text;
    }

    /** The paper's colour in the scheme, as a packed colour value. */
    public static long paperColor(BookPaperScheme scheme, PaperType paper) {
        return paperColorValue(scheme, paper);
    }

    /** A gap of [height] (a Spacer), then the state's value as it stands now. */
    public static Object spaceThenRead(Modifier modifier, float height, Composer composer, MutableState state) {
        SpacerKt.Spacer(ComposeLayout.height(modifier, height), composer, 0);
        return state.getValue();
    }

    /** The paper's colour in the scheme (the deletion sheet's options and field). */
    public static long colorOf(BookPaperScheme scheme, PaperType paper) {
        return paperColorValue(scheme, paper);
    }

    /** [modifier] with the scheme's [paper] colour drawn behind it in [shape] (app/ui's hairlines). */
    public static Modifier paperBackground(BookPaperScheme scheme, PaperType paper, Modifier modifier, Shape shape) {
        return ComposeFoundation.background(modifier, paperColorValue(scheme, paper), shape);
    }

    /** spaceThenRead as the deletion sheet calls it. */
    public static Object spaceAndRead(Modifier modifier, float height, Composer composer, MutableState state) {
        return spaceThenRead(modifier, height, composer, state);
    }

    /** A layout node's composite key hash, then its deactivation check, as compiled layouts write them. */
    public static void pushNodeHash(int hash, Composer composer, Function2 setHash, Composer applier, Function1 reconcile) {
        ComposeRuntime.set(composer, hash, setHash);
        ComposeRuntime.reconcile(applier, reconcile);
    }

    /** A new interaction source, remembered in the slot that the caller found empty. */
    public static MutableInteractionSource rememberDensity(Composer composer) {
        MutableInteractionSource source = androidx.compose.foundation.interaction.InteractionSourceKt.MutableInteractionSource();
        composer.updateRememberedValue(source);
        return source;
    }

    // endregion
}
