package app.dispatch;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import app.paint.BookPaperScheme;
import app.paint.PaperType;

/** Shared helpers for Compose node setup, hash codes and string building. */
public abstract class ComposeHelpers {

    /** A box whose background is the colour of the given paper. */
    public static void paperBox(BookPaperScheme scheme, PaperType paper, g2.p_2 modifier,
                                s1.p_2 c, int mod) {
        // The colour comes from colorFor here, while paddedPaperBox and paperColorValue read
        // specFor(paper).b(); keep both lookups in step when the scheme changes.
        z0.n_2.a(u0.m_2.f(modifier, scheme.colorFor(paper), n2.x_2.b), c, mod);
    }

    /** Calls b0 on the first composer, then composes a spacer of the given size. */
    public static void spacerRow(s1.p_2 c, int mod, g2.m_2 outer, float height, s1.p_2 c_4) {
        // b0 runs on c before the spacer is composed into c_4, so the order of the two steps is
        // fixed even when both are the same composer.
        c.b0(mod);
        z0.b_2.e(z0.b_2.t(outer, height), c_4);
    }

    /** Wire the key-hash, apply and modifier updaters for a freshly allocated node. */
    public static void setupNodes(s1.p_2 c, Integer marker, s1.p_2 c_3, s1.p_2 applier,
                                  g2.p_2 modifier) {
        // This is the tail of node setup. Call it after composeFirstNodes or its column and row
        // variants to keep the order ScreenContent uses: measure policy, local map, key hash, B,
        // modifier.
        s1.q_2.w(c, marker, e3.h_2.g);
        s1.q_2.B(c_3, e3.h_2.h);
        s1.q_2.F(e3.h_2.d, modifier, applier);
    }

    // Returns the node constructor after calling e0 on the composer.
    public static e3.g_2 nodeApplier(e3.h_2 in, s1.p_2 c) {
        // The constructor is read before e0 runs. Callers then hand it to l, as ScreenContent
        // does.
        e3.g_2 constructor = e3.h_2.b;
        c.e0();
        return constructor;
    }

    // Composes a spacer of the given size, then returns o(a_item, 1f).
    public static g2.p_2 weightedRow(g2.m_2 modifier, float height, s1.p_2 c,
                                     g2.m_2 a_item) {
        // Same as weightedRowFraction with a weight of 1. The spacer modifier itself is not
        // returned.
        g2.p_2 m = z0.b_2.t(modifier, height);
        z0.b_2.e(m, c);
        return z0.b_2.o(a_item, 1.0F);
    }

    public static g2.p_2 weightedRowFraction(g2.m_2 modifier, float height, s1.p_2 c_3,
                                             g2.m_2 a_item, float weight) {
        g2.p_2 m = z0.b_2.t(modifier, height);
        z0.b_2.e(m, c_3);
        return z0.b_2.o(a_item, weight);
    }

    // Background in the paper colour with the given shape.
    public static g2.p_2 paddedPaperBox(BookPaperScheme scheme, PaperType paper,
                                        g2.p_2 modifier, n2.h0_2 shape) {
        return u0.m_2.f(modifier, scheme.specFor(paper).b(), shape);
    }

    /** Sets the measure policy and the local map of a new node, then returns the marker. */
    public static Integer composeFirstNodes(s1.p_2 c, c3.o0_2 policy, s1.p_2 applier,
                                            a2.n_2 ctx,
                                            int marker) {
        // The measure policy is set before the local map. The marker comes back unchanged, so it
        // can go straight into setupNodes.
        s1.q_2.F(e3.h_2.f, policy, c);
        s1.q_2.F(e3.h_2.e, ctx, applier);
        return marker;
    }
    /**
     * Same steps as composeFirstNodes, for a column measure policy.
     */
    public static Integer composeColumnNodes(s1.p_2 c, z0.u_2 measure, s1.p_2 applier,
                                             a2.n_2 ctx, int marker) {
        s1.q_2.F(e3.h_2.f, measure, c);
        s1.q_2.F(e3.h_2.e, ctx, applier);
        return marker;
    }

    /**
     * Same steps as composeFirstNodes, for a row measure policy.
     */
    public static Integer composeRowNodes(s1.p_2 c, z0.j1_2 policy, s1.p_2 applier,
                                          a2.n_2 ctx, int marker) {
        s1.q_2.F(e3.h_2.f, policy, c);
        s1.q_2.F(e3.h_2.e, ctx, applier);
        return marker;
    }

    // Composes a spacer of the given size, then reads the state.
    public static Object valueOfState(g2.m_2 modifier, float height, s1.p_2 c,
                                      s1.u0_2 state) {
        g2.p_2 m = z0.b_2.t(modifier, height);
        z0.b_2.e(m, c);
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
    public static String concatThree(String payloadJson, String prompt, String extra) {
        StringBuilder sb = new StringBuilder(payloadJson);
        sb.append(prompt);
        sb.append(extra);
        return sb.toString();
    }

    // Hash-combine step: (hash + acc) * prime.
    public static int combineBoolean(int acc, int prime, boolean bool) {
        // Boolean.hashCode is 1231 for true and 1237 for false, so acc 0 and prime 31 give 38161
        // for true. Overflow wraps silently.
        return (Boolean.hashCode(bool) + acc) * prime;
    }
    public static int combineString(int acc, String prompt, int prime) {
        // prompt must not be null. For example, acc 1, prime 31 and "a" (hash 97) give (97 + 1) *
        // 31 = 3038.
        return (prompt.hashCode() + acc) * prime;
    }

    public static int combineLong(long date, int acc, int prime) {
        // Long.hashCode XORs the two halves, so 5L hashes to 5 and -1L to 0.
        int h = Long.hashCode(date);
        return (h + acc) * prime;
    }
    public static int combineList(List signum, int acc, int h) {
        // Here the last argument is the multiplier. List.hashCode depends on element order, and an
        // empty list hashes to 1.
        int hc = signum.hashCode();
        return (hc + acc) * h;
    }

    // Colour value of the given paper in the scheme.
    public static long paperColorValue(BookPaperScheme scheme, PaperType paper) {
        // Fails with NullPointerException on a null scheme before specFor is reached.
        scheme.getClass();
        return scheme.specFor(paper).b();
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

    public static void appendWithFlag(StringBuilder b, String str, String s, boolean first,
                                      String e) {
        b.append(str);
        b.append(s);
        // append(boolean) writes "true" or "false" between s and e.
        b.append(first);
        b.append(e);
    }

    // Creates a new x0.g_2 and stores it as the remembered value.
    public static x0.g_2 newDensityHolder(s1.p_2 c) {
        x0.g_2 y = new x0.g_2();
        c.k0(y);
        return y;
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

    public static void updateTwoNodes(int i, s1.p_2 c2, e3.f_2 setup, s1.p_2 p2, e3.e_2 b2) {
        // Key hash first, then B, matching the column node setup in ScreenContent.
        s1.q_2.w(c2, i, setup);
        s1.q_2.B(p2, b2);
    }

    // Appends four strings.
    public static void appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
    public static String appendFourAndGet(StringBuilder sb, String str, String str2, String str3, String str4) {
        // The result includes any text the builder held before this call.
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }
    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    // Concatenates three strings.
    public static String concatStrings(String a, String b, String c) {
        // Null parts appear as "null" in the result.
        return a + b + c;
    }
}
