package app.dispatch;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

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

    /** A box whose background is the colour of the given paper. */
    public static void paperBox(BookPaperScheme scheme, PaperType paper, Modifier modifier,
                                Composer c, int mod) {
        // The colour comes from colorFor here, while paddedPaperBox and paperColorValue read
        // specFor(paper).b(); keep both lookups in step when the scheme changes.
        BoxKt.Box(ComposeFoundation.background(modifier, scheme.colorFor(paper), RectangleShapeKt.getRectangleShape()), c, mod);
    }

    /** Calls b0 on the first composer, then composes a spacer of the given size. */
    public static void spacerRow(Composer c, int mod, Modifier.Companion outer, float height, Composer c_4) {
        // b0 runs on c before the spacer is composed into c_4, so the order of the two steps is
        // fixed even when both are the same composer.
        c.b0(mod);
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

    // Returns the node constructor after calling e0 on the composer.
    public static Function0 nodeApplier(e3.h_2 in, Composer c) {
        // The constructor is read before e0 runs. Callers then hand it to l, as ScreenContent
        // does.
        Function0 constructor = ComposeUiNode.Companion.getConstructor();
        c.e0();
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
        return ComposeFoundation.background(modifier, scheme.specFor(paper).b(), shape);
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
        kotlinx.serialization.json.d_2 d = da.i_2.c(prompt);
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
        // Fails with NullPointerException on a null scheme before specFor is reached.
        scheme.getClass();
        return scheme.specFor(paper).b();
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
        MutableInteractionSource y = new MutableInteractionSource();
        c.k0(y);
        return y;
    }

    public static void updateTwoNodes(int i, Composer c2, Function2 setup, Composer p2, Function1 b2) {
        // Key hash first, then B, matching the column node setup in ScreenContent.
        ComposeRuntime.set(c2, i, setup);
        ComposeRuntime.reconcile(p2, b2);
    }

    // Appends four strings.

}
