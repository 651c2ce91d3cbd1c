/*
 * Converts a parsed math expression tree into single-line Unicode text and holds the static lookup
 * tables for that conversion. parseExpression trims the input and hands it to TextParser, and
 * toPlainText then walks the resulting Expr tree recursively, choosing a text form by node type.
 * Whenever a script, root degree or operator limit is rendered, toSuperscript and toSubscript try
 * to map every character to a raised or lowered glyph. If any character has no such glyph, they
 * fall back to a caret or underscore form in parentheses. The static block fills every table once,
 * during class initialization, before any method can run.
 */
package app.ui;

import app.actions2.CommonUtils;
import app.dispatch.ComposeHelpers;
import app.parser.TextParser;
import app.ui.tasks.DelayTask;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * The class is abstract and has only static members, so it cannot be instantiated directly;
 * callers use its static tables and methods by class name.
 */
public abstract class MathSymbols {
    /**
     * Matches any listed word only as a whole word, and case-sensitively because no option is
     * given. For example, "to" matches in "a to b" but not inside "token", and "USD" does not
     * match "usd".
     */
    public static final Regex WORD_OPERATORS = new Regex("\\b(?:and|or|to|per|for|from|off|plus|total|each|usd|hkd|eur|gbp|cad|aud|sgd)\\b");
    /**
     * A one-character class: a literal backslash followed by the listed script, relation,
     * arithmetic and brace characters. The caret is literal here because it is not first in the
     * class. A plain hyphen is not in the set, so "a-b" has no match while "x^2" and "a\b" each
     * have one.
     */
    public static final Regex SYMBOL_PATTERN = new Regex("[\\\\^_=<>+×÷±≈≤≥≠·{}]");
    /**
     * Maps a character to its superscript glyph. toSuperscript reads it and converts a string only
     * if every one of its characters is a key here.
     */
    public static final Map<Character, Character> SUPERSCRIPT_MAP;
    /**
     * The subscript counterpart of SUPERSCRIPT_MAP, read in the same all-or-nothing way by
     * toSubscript. It has more letter keys than the superscript table, all of them lowercase.
     */
    public static final Map<Character, Character> SUBSCRIPT_MAP;
    /**
     * Maps a command name, without its backslash, to a pair of the replacement text and a Boolean
     * flag. The flag is true for the lowercase Greek letters, ell and hbar, and false for every
     * other entry.
     */
    public static final Map<String, Pair<String, Boolean>> SYMBOL_MAP;
    /**
     * Same shape as SYMBOL_MAP but for operators that can carry limits. The replacement text
     * becomes the symbol written before a BigOperator's lowered and raised limits.
     */
    public static final Map<String, Pair<String, Boolean>> BIG_OPERATOR_MAP;
    /**
     * Values are Strings rather than Characters because the 'E' entry is two UTF-16 code units (a
     * surrogate pair), which one char cannot hold.
     */
    public static final Map<Character, String> BLACKBOARD_MAP;
    public static final Set<String> ACCENT_COMMANDS;

    static {
        // Each Pair array is sized to exactly the number of slots filled below it. Adding an entry
        // means raising the size as well: an index past the end throws during class
        // initialization, and a slot left null would break the mapOf call that builds the map.
        Pair[] superscriptPairs = new Pair[20];
        // These boxed key characters are declared once and reused as the keys of the subscript
        // table further down, so both maps share the same key set for digits and signs.
        Character digit0 = '0';
        Character super0 = '\u2070';
        superscriptPairs[0] = new Pair(digit0, super0);
        Character digit1 = '1';
        Character super1 = '\u00b9';
        superscriptPairs[1] = new Pair(digit1, super1);
        Character digit2 = '2';
        Character super2 = '\u00b2';
        superscriptPairs[2] = new Pair(digit2, super2);
        Character digit3 = '3';
        Character super3 = '\u00b3';
        superscriptPairs[3] = new Pair(digit3, super3);
        Character digit4 = '4';
        Character super4 = '\u2074';
        superscriptPairs[4] = new Pair(digit4, super4);
        Character digit5 = '5';
        Character super5 = '\u2075';
        superscriptPairs[5] = new Pair(digit5, super5);
        Character digit6 = '6';
        Character super6 = '\u2076';
        superscriptPairs[6] = new Pair(digit6, super6);
        Character digit7 = '7';
        Character super7 = '\u2077';
        superscriptPairs[7] = new Pair(digit7, super7);
        Character digit8 = '8';
        Character super8 = '\u2078';
        superscriptPairs[8] = new Pair(digit8, super8);
        Character digit9 = '9';
        Character super9 = '\u2079';
        superscriptPairs[9] = new Pair(digit9, super9);
        Character plusSign = '+';
        Character superPlus = '\u207a';
        superscriptPairs[10] = new Pair(plusSign, superPlus);
        Character hyphen = '-';
        Character superMinus = '\u207b';
        // The hyphen and the minus sign both map to the same raised minus, so an exponent such as
        // "-1" converts whichever dash the text uses.
        superscriptPairs[11] = new Pair(hyphen, superMinus);
        Character minusSign = '\u2212';
        superscriptPairs[12] = new Pair(minusSign, superMinus);
        Character equalsSign = '=';
        Character superEquals = '\u207c';
        superscriptPairs[13] = new Pair(equalsSign, superEquals);
        Character openParen = '(';
        Character superOpenParen = '\u207d';
        superscriptPairs[14] = new Pair(openParen, superOpenParen);
        Character closeParen = ')';
        Character superCloseParen = '\u207e';
        superscriptPairs[15] = new Pair(closeParen, superCloseParen);
        Character letterN = 'n';
        Character superN = '\u207f';
        superscriptPairs[16] = new Pair(letterN, superN);
        Character letterI = 'i';
        Character superI = '\u2071';
        superscriptPairs[17] = new Pair(letterI, superI);
        // 'T' is the only uppercase key in either script table, so an uppercase letter other than
        // T in an exponent forces the "^(...)" fallback.
        Character letterT = 'T';
        Character superT = '\u1d40';
        superscriptPairs[18] = new Pair(letterT, superT);
        Character letterK = 'k';
        Character superK = '\u1d4f';
        superscriptPairs[19] = new Pair(letterK, superK);
        // mapOf keeps insertion order, and if a key were ever listed twice the later pair would
        // win.
        SUPERSCRIPT_MAP = MapsKt.mapOf(superscriptPairs);
        // The subscript table has 33 slots: ten digits, the six sign and bracket characters, and
        // seventeen lowercase letters.
        Pair[] subscriptPairs = new Pair[33];
        Character sub0 = '\u2080';
        subscriptPairs[0] = new Pair(digit0, sub0);
        Character sub1 = '\u2081';
        subscriptPairs[1] = new Pair(digit1, sub1);
        Character sub2 = '\u2082';
        subscriptPairs[2] = new Pair(digit2, sub2);
        Character sub3 = '\u2083';
        subscriptPairs[3] = new Pair(digit3, sub3);
        Character sub4 = '\u2084';
        subscriptPairs[4] = new Pair(digit4, sub4);
        Character sub5 = '\u2085';
        subscriptPairs[5] = new Pair(digit5, sub5);
        Character sub6 = '\u2086';
        subscriptPairs[6] = new Pair(digit6, sub6);
        Character sub7 = '\u2087';
        subscriptPairs[7] = new Pair(digit7, sub7);
        Character sub8 = '\u2088';
        subscriptPairs[8] = new Pair(digit8, sub8);
        Character sub9 = '\u2089';
        subscriptPairs[9] = new Pair(digit9, sub9);
        Character subPlus = '\u208a';
        subscriptPairs[10] = new Pair(plusSign, subPlus);
        Character subMinus = '\u208b';
        subscriptPairs[11] = new Pair(hyphen, subMinus);
        // As in the superscript table, the minus sign shares the hyphen's lowered glyph.
        subscriptPairs[12] = new Pair(minusSign, subMinus);
        Character subEquals = '\u208c';
        subscriptPairs[13] = new Pair(equalsSign, subEquals);
        Character subOpenParen = '\u208d';
        subscriptPairs[14] = new Pair(openParen, subOpenParen);
        Character subCloseParen = '\u208e';
        subscriptPairs[15] = new Pair(closeParen, subCloseParen);
        Character letterA = 'a';
        Character subA = '\u2090';
        subscriptPairs[16] = new Pair(letterA, subA);
        Character letterE = 'e';
        Character subE = '\u2091';
        subscriptPairs[17] = new Pair(letterE, subE);
        Character letterH = 'h';
        Character subH = '\u2095';
        subscriptPairs[18] = new Pair(letterH, subH);
        Character subI = '\u1d62';
        subscriptPairs[19] = new Pair(letterI, subI);
        Character subJ = '\u2c7c';
        // 'j' and the other letters written as char literals from here on are autoboxed to
        // Character, so they match the Character.valueOf lookups in toSubscript.
        subscriptPairs[20] = new Pair('j', subJ);
        Character subK = '\u2096';
        subscriptPairs[21] = new Pair(letterK, subK);
        Character subL = '\u2097';
        subscriptPairs[22] = new Pair('l', subL);
        Character subM = '\u2098';
        subscriptPairs[23] = new Pair('m', subM);
        Character subN = '\u2099';
        subscriptPairs[24] = new Pair(letterN, subN);
        Character subO = '\u2092';
        subscriptPairs[25] = new Pair('o', subO);
        Character subP = '\u209a';
        subscriptPairs[26] = new Pair('p', subP);
        Character subR = '\u1d63';
        subscriptPairs[27] = new Pair('r', subR);
        Character subS = '\u209b';
        subscriptPairs[28] = new Pair('s', subS);
        Character subT = '\u209c';
        subscriptPairs[29] = new Pair('t', subT);
        Character subU = '\u1d64';
        subscriptPairs[30] = new Pair('u', subU);
        Character subV = '\u1d65';
        subscriptPairs[31] = new Pair('v', subV);
        Character subX = '\u2093';
        subscriptPairs[32] = new Pair('x', subX);
        SUBSCRIPT_MAP = MapsKt.mapOf(subscriptPairs);
        // There are 145 entries. Lookups are by exact, case-sensitive name, so "Gamma" and "gamma"
        // are different keys.
        Pair[] symbolPairs = new Pair[145];
        // Each lowercase Greek letter maps to its single glyph with no padding, so it joins
        // directly onto neighbouring text.
        Pair alphaSymbol = new Pair("\u03b1", Boolean.TRUE);
        symbolPairs[0] = new Pair("alpha", alphaSymbol);
        Pair betaSymbol = new Pair("\u03b2", Boolean.TRUE);
        symbolPairs[1] = new Pair("beta", betaSymbol);
        Pair gammaSymbol = new Pair("\u03b3", Boolean.TRUE);
        symbolPairs[2] = new Pair("gamma", gammaSymbol);
        Pair deltaSymbol = new Pair("\u03b4", Boolean.TRUE);
        symbolPairs[3] = new Pair("delta", deltaSymbol);
        Pair epsilonSymbol = new Pair("\u03f5", Boolean.TRUE);
        symbolPairs[4] = new Pair("epsilon", epsilonSymbol);
        Pair varepsilonSymbol = new Pair("\u03b5", Boolean.TRUE);
        symbolPairs[5] = new Pair("varepsilon", varepsilonSymbol);
        Pair zetaSymbol = new Pair("\u03b6", Boolean.TRUE);
        symbolPairs[6] = new Pair("zeta", zetaSymbol);
        Pair etaSymbol = new Pair("\u03b7", Boolean.TRUE);
        symbolPairs[7] = new Pair("eta", etaSymbol);
        Pair thetaSymbol = new Pair("\u03b8", Boolean.TRUE);
        symbolPairs[8] = new Pair("theta", thetaSymbol);
        Pair varthetaSymbol = new Pair("\u03d1", Boolean.TRUE);
        symbolPairs[9] = new Pair("vartheta", varthetaSymbol);
        Pair iotaSymbol = new Pair("\u03b9", Boolean.TRUE);
        symbolPairs[10] = new Pair("iota", iotaSymbol);
        Pair kappaSymbol = new Pair("\u03ba", Boolean.TRUE);
        symbolPairs[11] = new Pair("kappa", kappaSymbol);
        Pair lambdaSymbol = new Pair("\u03bb", Boolean.TRUE);
        symbolPairs[12] = new Pair("lambda", lambdaSymbol);
        Pair muSymbol = new Pair("\u03bc", Boolean.TRUE);
        symbolPairs[13] = new Pair("mu", muSymbol);
        Pair nuSymbol = new Pair("\u03bd", Boolean.TRUE);
        symbolPairs[14] = new Pair("nu", nuSymbol);
        Pair xiSymbol = new Pair("\u03be", Boolean.TRUE);
        symbolPairs[15] = new Pair("xi", xiSymbol);
        Pair piSymbol = new Pair("\u03c0", Boolean.TRUE);
        symbolPairs[16] = new Pair("pi", piSymbol);
        Pair varpiSymbol = new Pair("\u03d6", Boolean.TRUE);
        symbolPairs[17] = new Pair("varpi", varpiSymbol);
        Pair rhoSymbol = new Pair("\u03c1", Boolean.TRUE);
        symbolPairs[18] = new Pair("rho", rhoSymbol);
        Pair varrhoSymbol = new Pair("\u03f1", Boolean.TRUE);
        symbolPairs[19] = new Pair("varrho", varrhoSymbol);
        Pair sigmaSymbol = new Pair("\u03c3", Boolean.TRUE);
        symbolPairs[20] = new Pair("sigma", sigmaSymbol);
        Pair tauSymbol = new Pair("\u03c4", Boolean.TRUE);
        symbolPairs[21] = new Pair("tau", tauSymbol);
        Pair upsilonSymbol = new Pair("\u03c5", Boolean.TRUE);
        symbolPairs[22] = new Pair("upsilon", upsilonSymbol);
        Pair phiSymbol = new Pair("\u03d5", Boolean.TRUE);
        symbolPairs[23] = new Pair("phi", phiSymbol);
        Pair varphiSymbol = new Pair("\u03c6", Boolean.TRUE);
        symbolPairs[24] = new Pair("varphi", varphiSymbol);
        Pair chiSymbol = new Pair("\u03c7", Boolean.TRUE);
        symbolPairs[25] = new Pair("chi", chiSymbol);
        Pair psiSymbol = new Pair("\u03c8", Boolean.TRUE);
        symbolPairs[26] = new Pair("psi", psiSymbol);
        Pair omegaSymbol = new Pair("\u03c9", Boolean.TRUE);
        symbolPairs[27] = new Pair("omega", omegaSymbol);
        // Only the uppercase Greek letters whose glyphs differ from Latin capitals are listed, so
        // a name such as "Alpha" finds no entry here.
        Pair capitalGammaSymbol = new Pair("\u0393", Boolean.FALSE);
        symbolPairs[28] = new Pair("Gamma", capitalGammaSymbol);
        Pair capitalDeltaSymbol = new Pair("\u0394", Boolean.FALSE);
        symbolPairs[29] = new Pair("Delta", capitalDeltaSymbol);
        Pair capitalThetaSymbol = new Pair("\u0398", Boolean.FALSE);
        symbolPairs[30] = new Pair("Theta", capitalThetaSymbol);
        Pair capitalLambdaSymbol = new Pair("\u039b", Boolean.FALSE);
        symbolPairs[31] = new Pair("Lambda", capitalLambdaSymbol);
        Pair capitalXiSymbol = new Pair("\u039e", Boolean.FALSE);
        symbolPairs[32] = new Pair("Xi", capitalXiSymbol);
        Pair capitalPiSymbol = new Pair("\u03a0", Boolean.FALSE);
        symbolPairs[33] = new Pair("Pi", capitalPiSymbol);
        Pair capitalSigmaSymbol = new Pair("\u03a3", Boolean.FALSE);
        symbolPairs[34] = new Pair("Sigma", capitalSigmaSymbol);
        Pair capitalUpsilonSymbol = new Pair("\u03a5", Boolean.FALSE);
        symbolPairs[35] = new Pair("Upsilon", capitalUpsilonSymbol);
        Pair capitalPhiSymbol = new Pair("\u03a6", Boolean.FALSE);
        symbolPairs[36] = new Pair("Phi", capitalPhiSymbol);
        Pair capitalPsiSymbol = new Pair("\u03a8", Boolean.FALSE);
        symbolPairs[37] = new Pair("Psi", capitalPsiSymbol);
        Pair capitalOmegaSymbol = new Pair("\u03a9", Boolean.FALSE);
        symbolPairs[38] = new Pair("Omega", capitalOmegaSymbol);
        // Binary operators and relations carry a space on each side of the glyph. For example, a
        // times b renders as "a × b". A later Fraction operand holding such text gets wrapped in
        // parentheses because of those spaces.
        Pair pmSymbol = new Pair(" \u00b1 ", Boolean.FALSE);
        symbolPairs[39] = new Pair("pm", pmSymbol);
        Pair mpSymbol = new Pair(" \u2213 ", Boolean.FALSE);
        symbolPairs[40] = new Pair("mp", mpSymbol);
        Pair timesSymbol = new Pair(" \u00d7 ", Boolean.FALSE);
        symbolPairs[41] = new Pair("times", timesSymbol);
        Pair cdotSymbol = new Pair(" \u00b7 ", Boolean.FALSE);
        symbolPairs[42] = new Pair("cdot", cdotSymbol);
        Pair divSymbol = new Pair(" \u00f7 ", Boolean.FALSE);
        symbolPairs[43] = new Pair("div", divSymbol);
        Pair astSymbol = new Pair(" \u2217 ", Boolean.FALSE);
        symbolPairs[44] = new Pair("ast", astSymbol);
        Pair starSymbol = new Pair(" \u22c6 ", Boolean.FALSE);
        symbolPairs[45] = new Pair("star", starSymbol);
        Pair circSymbol = new Pair(" \u2218 ", Boolean.FALSE);
        symbolPairs[46] = new Pair("circ", circSymbol);
        Pair bulletSymbol = new Pair(" \u2022 ", Boolean.FALSE);
        symbolPairs[47] = new Pair("bullet", bulletSymbol);
        Pair oplusSymbol = new Pair(" \u2295 ", Boolean.FALSE);
        symbolPairs[48] = new Pair("oplus", oplusSymbol);
        Pair otimesSymbol = new Pair(" \u2297 ", Boolean.FALSE);
        symbolPairs[49] = new Pair("otimes", otimesSymbol);
        Pair odotSymbol = new Pair(" \u2299 ", Boolean.FALSE);
        symbolPairs[50] = new Pair("odot", odotSymbol);
        Pair leqSymbol = new Pair(" \u2264 ", Boolean.FALSE);
        symbolPairs[51] = new Pair("leq", leqSymbol);
        // Several names are aliases with identical values: le and leq, ge and geq, ne and neq, and
        // to and rightarrow. Changing one glyph without the other makes the aliases render
        // differently.
        Pair leSymbol = new Pair(" \u2264 ", Boolean.FALSE);
        symbolPairs[52] = new Pair("le", leSymbol);
        Pair geqSymbol = new Pair(" \u2265 ", Boolean.FALSE);
        symbolPairs[53] = new Pair("geq", geqSymbol);
        Pair geSymbol = new Pair(" \u2265 ", Boolean.FALSE);
        symbolPairs[54] = new Pair("ge", geSymbol);
        Pair neqSymbol = new Pair(" \u2260 ", Boolean.FALSE);
        symbolPairs[55] = new Pair("neq", neqSymbol);
        Pair neSymbol = new Pair(" \u2260 ", Boolean.FALSE);
        symbolPairs[56] = new Pair("ne", neSymbol);
        Pair approxSymbol = new Pair(" \u2248 ", Boolean.FALSE);
        symbolPairs[57] = new Pair("approx", approxSymbol);
        Pair equivSymbol = new Pair(" \u2261 ", Boolean.FALSE);
        symbolPairs[58] = new Pair("equiv", equivSymbol);
        Pair simSymbol = new Pair(" \u223c ", Boolean.FALSE);
        symbolPairs[59] = new Pair("sim", simSymbol);
        Pair simeqSymbol = new Pair(" \u2243 ", Boolean.FALSE);
        symbolPairs[60] = new Pair("simeq", simeqSymbol);
        Pair congSymbol = new Pair(" \u2245 ", Boolean.FALSE);
        symbolPairs[61] = new Pair("cong", congSymbol);
        Pair proptoSymbol = new Pair(" \u221d ", Boolean.FALSE);
        symbolPairs[62] = new Pair("propto", proptoSymbol);
        Pair llSymbol = new Pair(" \u226a ", Boolean.FALSE);
        symbolPairs[63] = new Pair("ll", llSymbol);
        Pair ggSymbol = new Pair(" \u226b ", Boolean.FALSE);
        symbolPairs[64] = new Pair("gg", ggSymbol);
        Pair toSymbol = new Pair(" \u2192 ", Boolean.FALSE);
        symbolPairs[65] = new Pair("to", toSymbol);
        Pair rightarrowSymbol = new Pair(" \u2192 ", Boolean.FALSE);
        symbolPairs[66] = new Pair("rightarrow", rightarrowSymbol);
        Pair leftarrowSymbol = new Pair(" \u2190 ", Boolean.FALSE);
        symbolPairs[67] = new Pair("leftarrow", leftarrowSymbol);
        Pair leftrightarrowSymbol = new Pair(" \u2194 ", Boolean.FALSE);
        symbolPairs[68] = new Pair("leftrightarrow", leftrightarrowSymbol);
        Pair capitalRightarrowSymbol = new Pair(" \u21d2 ", Boolean.FALSE);
        symbolPairs[69] = new Pair("Rightarrow", capitalRightarrowSymbol);
        Pair capitalLeftarrowSymbol = new Pair(" \u21d0 ", Boolean.FALSE);
        symbolPairs[70] = new Pair("Leftarrow", capitalLeftarrowSymbol);
        Pair capitalLeftrightarrowSymbol = new Pair(" \u21d4 ", Boolean.FALSE);
        symbolPairs[71] = new Pair("Leftrightarrow", capitalLeftrightarrowSymbol);
        Pair iffSymbol = new Pair(" \u27fa ", Boolean.FALSE);
        symbolPairs[72] = new Pair("iff", iffSymbol);
        Pair impliesSymbol = new Pair(" \u27f9 ", Boolean.FALSE);
        symbolPairs[73] = new Pair("implies", impliesSymbol);
        Pair mapstoSymbol = new Pair(" \u21a6 ", Boolean.FALSE);
        symbolPairs[74] = new Pair("mapsto", mapstoSymbol);
        Pair inSymbol = new Pair(" \u2208 ", Boolean.FALSE);
        symbolPairs[75] = new Pair("in", inSymbol);
        Pair notinSymbol = new Pair(" \u2209 ", Boolean.FALSE);
        symbolPairs[76] = new Pair("notin", notinSymbol);
        Pair niSymbol = new Pair(" \u220b ", Boolean.FALSE);
        symbolPairs[77] = new Pair("ni", niSymbol);
        Pair subsetSymbol = new Pair(" \u2282 ", Boolean.FALSE);
        symbolPairs[78] = new Pair("subset", subsetSymbol);
        Pair subseteqSymbol = new Pair(" \u2286 ", Boolean.FALSE);
        symbolPairs[79] = new Pair("subseteq", subseteqSymbol);
        Pair supsetSymbol = new Pair(" \u2283 ", Boolean.FALSE);
        symbolPairs[80] = new Pair("supset", supsetSymbol);
        Pair supseteqSymbol = new Pair(" \u2287 ", Boolean.FALSE);
        symbolPairs[81] = new Pair("supseteq", supseteqSymbol);
        Pair cupSymbol = new Pair(" \u222a ", Boolean.FALSE);
        symbolPairs[82] = new Pair("cup", cupSymbol);
        Pair capSymbol = new Pair(" \u2229 ", Boolean.FALSE);
        symbolPairs[83] = new Pair("cap", capSymbol);
        Pair setminusSymbol = new Pair(" \u2216 ", Boolean.FALSE);
        symbolPairs[84] = new Pair("setminus", setminusSymbol);
        // Symbols that stand alone as values (empty set, quantifiers, negation, partial, nabla,
        // infinity and similar) are left unpadded, unlike the relations above.
        Pair emptysetSymbol = new Pair("\u2205", Boolean.FALSE);
        symbolPairs[85] = new Pair("emptyset", emptysetSymbol);
        Pair varnothingSymbol = new Pair("\u2205", Boolean.FALSE);
        symbolPairs[86] = new Pair("varnothing", varnothingSymbol);
        Pair forallSymbol = new Pair("\u2200", Boolean.FALSE);
        symbolPairs[87] = new Pair("forall", forallSymbol);
        Pair existsSymbol = new Pair("\u2203", Boolean.FALSE);
        symbolPairs[88] = new Pair("exists", existsSymbol);
        Pair negSymbol = new Pair("\u00ac", Boolean.FALSE);
        symbolPairs[89] = new Pair("neg", negSymbol);
        Pair lnotSymbol = new Pair("\u00ac", Boolean.FALSE);
        symbolPairs[90] = new Pair("lnot", lnotSymbol);
        Pair landSymbol = new Pair(" \u2227 ", Boolean.FALSE);
        symbolPairs[91] = new Pair("land", landSymbol);
        Pair lorSymbol = new Pair(" \u2228 ", Boolean.FALSE);
        symbolPairs[92] = new Pair("lor", lorSymbol);
        Pair partialSymbol = new Pair("\u2202", Boolean.FALSE);
        symbolPairs[93] = new Pair("partial", partialSymbol);
        Pair nablaSymbol = new Pair("\u2207", Boolean.FALSE);
        symbolPairs[94] = new Pair("nabla", nablaSymbol);
        Pair inftySymbol = new Pair("\u221e", Boolean.FALSE);
        symbolPairs[95] = new Pair("infty", inftySymbol);
        Pair degreeSymbol = new Pair("\u00b0", Boolean.FALSE);
        symbolPairs[96] = new Pair("degree", degreeSymbol);
        Pair primeSymbol = new Pair("\u2032", Boolean.FALSE);
        symbolPairs[97] = new Pair("prime", primeSymbol);
        // ell and hbar are the only non-Greek entries whose flag is true.
        Pair ellSymbol = new Pair("\u2113", Boolean.TRUE);
        symbolPairs[98] = new Pair("ell", ellSymbol);
        Pair hbarSymbol = new Pair("\u210f", Boolean.TRUE);
        symbolPairs[99] = new Pair("hbar", hbarSymbol);
        Pair realPartSymbol = new Pair("\u211c", Boolean.FALSE);
        symbolPairs[100] = new Pair("Re", realPartSymbol);
        Pair imaginaryPartSymbol = new Pair("\u2111", Boolean.FALSE);
        symbolPairs[101] = new Pair("Im", imaginaryPartSymbol);
        Pair dotsSymbol = new Pair("\u2026", Boolean.FALSE);
        symbolPairs[102] = new Pair("dots", dotsSymbol);
        Pair ldotsSymbol = new Pair("\u2026", Boolean.FALSE);
        symbolPairs[103] = new Pair("ldots", ldotsSymbol);
        Pair cdotsSymbol = new Pair("\u22ef", Boolean.FALSE);
        symbolPairs[104] = new Pair("cdots", cdotsSymbol);
        Pair vdotsSymbol = new Pair("\u22ee", Boolean.FALSE);
        symbolPairs[105] = new Pair("vdots", vdotsSymbol);
        Pair ddotsSymbol = new Pair("\u22f1", Boolean.FALSE);
        symbolPairs[106] = new Pair("ddots", ddotsSymbol);
        Pair langleSymbol = new Pair("\u27e8", Boolean.FALSE);
        symbolPairs[107] = new Pair("langle", langleSymbol);
        Pair rangleSymbol = new Pair("\u27e9", Boolean.FALSE);
        symbolPairs[108] = new Pair("rangle", rangleSymbol);
        Pair lfloorSymbol = new Pair("\u230a", Boolean.FALSE);
        symbolPairs[109] = new Pair("lfloor", lfloorSymbol);
        Pair rfloorSymbol = new Pair("\u230b", Boolean.FALSE);
        symbolPairs[110] = new Pair("rfloor", rfloorSymbol);
        // From here on, entries are built with TuplesKt.to, which yields the same Pair type as the
        // constructor used above, so the map receives uniform entries.
        Pair lceilEntry = TuplesKt.to("lceil", TuplesKt.to("\u2308", Boolean.FALSE));
        symbolPairs[111] = lceilEntry;
        Pair rceilEntry = TuplesKt.to("rceil", TuplesKt.to("\u2309", Boolean.FALSE));
        symbolPairs[112] = rceilEntry;
        Pair midEntry = TuplesKt.to("mid", TuplesKt.to(" \u2223 ", Boolean.FALSE));
        symbolPairs[113] = midEntry;
        Pair parallelEntry = TuplesKt.to("parallel", TuplesKt.to(" \u2225 ", Boolean.FALSE));
        symbolPairs[114] = parallelEntry;
        Pair perpEntry = TuplesKt.to("perp", TuplesKt.to(" \u22a5 ", Boolean.FALSE));
        symbolPairs[115] = perpEntry;
        // quad and qquad become two and four plain spaces, so spacing commands survive only as
        // literal whitespace in the output.
        Pair quadEntry = TuplesKt.to("quad", TuplesKt.to("  ", Boolean.FALSE));
        symbolPairs[116] = quadEntry;
        Pair qquadEntry = TuplesKt.to("qquad", TuplesKt.to("    ", Boolean.FALSE));
        symbolPairs[117] = qquadEntry;
        // Named functions map to their own names, so the command is recognised but emitted as
        // upright plain text, for example "sin".
        Pair sinEntry = TuplesKt.to("sin", TuplesKt.to("sin", Boolean.FALSE));
        symbolPairs[118] = sinEntry;
        Pair cosEntry = TuplesKt.to("cos", TuplesKt.to("cos", Boolean.FALSE));
        symbolPairs[119] = cosEntry;
        Pair tanEntry = TuplesKt.to("tan", TuplesKt.to("tan", Boolean.FALSE));
        symbolPairs[120] = tanEntry;
        Pair cotEntry = TuplesKt.to("cot", TuplesKt.to("cot", Boolean.FALSE));
        symbolPairs[121] = cotEntry;
        Pair secEntry = TuplesKt.to("sec", TuplesKt.to("sec", Boolean.FALSE));
        symbolPairs[122] = secEntry;
        Pair cscEntry = TuplesKt.to("csc", TuplesKt.to("csc", Boolean.FALSE));
        symbolPairs[123] = cscEntry;
        Pair arcsinEntry = TuplesKt.to("arcsin", TuplesKt.to("arcsin", Boolean.FALSE));
        symbolPairs[124] = arcsinEntry;
        Pair arccosEntry = TuplesKt.to("arccos", TuplesKt.to("arccos", Boolean.FALSE));
        symbolPairs[125] = arccosEntry;
        Pair arctanEntry = TuplesKt.to("arctan", TuplesKt.to("arctan", Boolean.FALSE));
        symbolPairs[126] = arctanEntry;
        Pair sinhEntry = TuplesKt.to("sinh", TuplesKt.to("sinh", Boolean.FALSE));
        symbolPairs[127] = sinhEntry;
        Pair coshEntry = TuplesKt.to("cosh", TuplesKt.to("cosh", Boolean.FALSE));
        symbolPairs[128] = coshEntry;
        Pair tanhEntry = TuplesKt.to("tanh", TuplesKt.to("tanh", Boolean.FALSE));
        symbolPairs[129] = tanhEntry;
        Pair logEntry = TuplesKt.to("log", TuplesKt.to("log", Boolean.FALSE));
        symbolPairs[130] = logEntry;
        Pair lnEntry = TuplesKt.to("ln", TuplesKt.to("ln", Boolean.FALSE));
        symbolPairs[131] = lnEntry;
        Pair expEntry = TuplesKt.to("exp", TuplesKt.to("exp", Boolean.FALSE));
        symbolPairs[132] = expEntry;
        Pair detEntry = TuplesKt.to("det", TuplesKt.to("det", Boolean.FALSE));
        symbolPairs[133] = detEntry;
        Pair dimEntry = TuplesKt.to("dim", TuplesKt.to("dim", Boolean.FALSE));
        symbolPairs[134] = dimEntry;
        Pair kerEntry = TuplesKt.to("ker", TuplesKt.to("ker", Boolean.FALSE));
        symbolPairs[135] = kerEntry;
        Pair maxEntry = TuplesKt.to("max", TuplesKt.to("max", Boolean.FALSE));
        symbolPairs[136] = maxEntry;
        Pair minEntry = TuplesKt.to("min", TuplesKt.to("min", Boolean.FALSE));
        symbolPairs[137] = minEntry;
        Pair argEntry = TuplesKt.to("arg", TuplesKt.to("arg", Boolean.FALSE));
        symbolPairs[138] = argEntry;
        Pair supEntry = TuplesKt.to("sup", TuplesKt.to("sup", Boolean.FALSE));
        symbolPairs[139] = supEntry;
        Pair infEntry = TuplesKt.to("inf", TuplesKt.to("inf", Boolean.FALSE));
        symbolPairs[140] = infEntry;
        Pair probabilityEntry = TuplesKt.to("Pr", TuplesKt.to("Pr", Boolean.FALSE));
        symbolPairs[141] = probabilityEntry;
        Pair gcdEntry = TuplesKt.to("gcd", TuplesKt.to("gcd", Boolean.FALSE));
        symbolPairs[142] = gcdEntry;
        // mod and bmod both become " mod " with surrounding spaces, so "a \bmod b" reads "a mod
        // b".
        Pair modEntry = TuplesKt.to("mod", TuplesKt.to(" mod ", Boolean.FALSE));
        symbolPairs[143] = modEntry;
        Pair bmodEntry = TuplesKt.to("bmod", TuplesKt.to(" mod ", Boolean.FALSE));
        symbolPairs[144] = bmodEntry;
        SYMBOL_MAP = MapsKt.mapOf(symbolPairs);
        // The 16 entries are eleven glyph operators and five named limit operators.
        Pair[] bigOperatorPairs = new Pair[16];
        Pair sumSymbol = TuplesKt.to("\u2211", Boolean.FALSE);
        bigOperatorPairs[0] = TuplesKt.to("sum", sumSymbol);
        Pair prodSymbol = TuplesKt.to("\u220f", Boolean.FALSE);
        bigOperatorPairs[1] = TuplesKt.to("prod", prodSymbol);
        Pair coprodSymbol = TuplesKt.to("\u2210", Boolean.FALSE);
        bigOperatorPairs[2] = TuplesKt.to("coprod", coprodSymbol);
        // The four integral forms are the only big operators whose flag is true.
        Pair intSymbol = TuplesKt.to("\u222b", Boolean.TRUE);
        bigOperatorPairs[3] = TuplesKt.to("int", intSymbol);
        Pair iintSymbol = TuplesKt.to("\u222c", Boolean.TRUE);
        bigOperatorPairs[4] = TuplesKt.to("iint", iintSymbol);
        Pair iiintSymbol = TuplesKt.to("\u222d", Boolean.TRUE);
        bigOperatorPairs[5] = TuplesKt.to("iiint", iiintSymbol);
        Pair ointSymbol = TuplesKt.to("\u222e", Boolean.TRUE);
        bigOperatorPairs[6] = TuplesKt.to("oint", ointSymbol);
        Pair bigcupSymbol = TuplesKt.to("\u22c3", Boolean.FALSE);
        bigOperatorPairs[7] = TuplesKt.to("bigcup", bigcupSymbol);
        Pair bigcapSymbol = TuplesKt.to("\u22c2", Boolean.FALSE);
        bigOperatorPairs[8] = TuplesKt.to("bigcap", bigcapSymbol);
        Pair bigoplusSymbol = TuplesKt.to("\u2a01", Boolean.FALSE);
        bigOperatorPairs[9] = TuplesKt.to("bigoplus", bigoplusSymbol);
        Pair bigotimesSymbol = TuplesKt.to("\u2a02", Boolean.FALSE);
        bigOperatorPairs[10] = TuplesKt.to("bigotimes", bigotimesSymbol);
        // The named operators keep their words, and the two-word forms use a single space, such as
        // "lim sup", since toPlainText appends limits straight after this text.
        Pair limEntry = TuplesKt.to("lim", TuplesKt.to("lim", Boolean.FALSE));
        bigOperatorPairs[11] = limEntry;
        Pair limsupEntry = TuplesKt.to("limsup", TuplesKt.to("lim sup", Boolean.FALSE));
        bigOperatorPairs[12] = limsupEntry;
        Pair liminfEntry = TuplesKt.to("liminf", TuplesKt.to("lim inf", Boolean.FALSE));
        bigOperatorPairs[13] = liminfEntry;
        Pair argmaxEntry = TuplesKt.to("argmax", TuplesKt.to("arg max", Boolean.FALSE));
        bigOperatorPairs[14] = argmaxEntry;
        Pair argminEntry = TuplesKt.to("argmin", TuplesKt.to("arg min", Boolean.FALSE));
        bigOperatorPairs[15] = argminEntry;
        BIG_OPERATOR_MAP = MapsKt.mapOf(bigOperatorPairs);
        // The eight letters here are the only ones with an entry; any other letter finds no key.
        BLACKBOARD_MAP = MapsKt.mapOf(TuplesKt.to('R', "\u211d"), TuplesKt.to('N', "\u2115"), TuplesKt.to('Z', "\u2124"), TuplesKt.to('Q', "\u211a"), TuplesKt.to('C', "\u2102"), TuplesKt.to('E', "\ud835\udd3c"), TuplesKt.to('P', "\u2119"), TuplesKt.to('H', "\u210d"));
        // There are nine names here. The parser reads widehat and widetilde as hat and tilde, so
        // toPlainText adds a combining mark for each of them.
        ACCENT_COMMANDS = SetsKt.setOf(new String[]{"hat", "widehat", "bar", "overline", "vec", "tilde", "widetilde", "dot", "ddot"});
    }

    /**
     * Recursively renders one node and its children as a single line of text, choosing the form
     * with an instanceof chain. A null expr or an Expr subtype not listed here falls through to
     * the exception at the end instead of returning a string.
     */
    public static String toPlainText(Expr expr) {
        // A row's items are concatenated with no separator, each converted by the transform object
        // passed to joinToString; a limit of -1 means the list is never truncated.
        if (expr instanceof ItemRow) {
            return CollectionsKt.joinToString(((ItemRow) expr).items, "", "", "", -1, "...", new DelayTask(8));
        }
        // A leaf returns its stored value exactly, with no trimming, so spaces inside a run are
        // kept.
        if (expr instanceof TextRun) {
            return ((TextRun) expr).value;
        }
        // Holds the empty default for the superscript part; the SqrtNode and Script branches
        // overwrite it only when a superscript was produced.
        String superscriptText = "";
        if (expr instanceof Fraction) {
            Fraction fraction = (Fraction) expr;
            // Both operands are trimmed before the scan so that leading or trailing spaces alone
            // never trigger the parentheses.
            String numText = StringsKt.trim(toPlainText(fraction.num)).toString();
            String denText = StringsKt.trim(toPlainText(fraction.den)).toString();
            // Operands containing spaces or signs are parenthesized for the slash form
            String numerator = numText;
            // Scans for the first space, '+', '-' or character 8722 and wraps the whole operand
            // once on that first hit. For example, "a × b" over "c" becomes "(a × b)/c", while
            // "2x" over "y" stays "2x/y".
            int i = 0;
            while (true) {
                if (i >= numText.length()) {
                    break;
                }
                char charAt = numText.charAt(i);
                if (charAt == ' ' || charAt == '+' || charAt == ((char) 8722) || charAt == '-') {
                    numerator = ComposeHelpers.concatThree("(", numText, ")");
                    break;
                }
                i++;
            }
            // The denominator gets the same scan and wrapping, independently of the numerator, so
            // "1" over "n+1" gives "1/(n+1)".
            String denominator = denText;
            int i2 = 0;
            while (true) {
                if (i2 >= denText.length()) {
                    break;
                }
                char charAt2 = denText.charAt(i2);
                if (charAt2 == ' ' || charAt2 == '+' || charAt2 == ((char) 8722) || charAt2 == '-') {
                    denominator = ComposeHelpers.concatThree("(", denText, ")");
                    break;
                }
                i2++;
            }
            // Only the barred form uses the parenthesized operands.
            if (fraction.showBar) {
                return ComposeHelpers.concatThree(numerator, "/", denominator);
            }
            // The unbarred form writes the trimmed operands unwrapped in a "C(n,k)" pattern. For
            // example, "n" over "k" gives "C(n,k)" even when an operand contains spaces.
            return CommonUtils.concatQuint("C(", numText, ",", denText, ")");
        }
        if (expr instanceof SqrtNode) {
            SqrtNode sqrtNode = (SqrtNode) expr;
            Expr degreeExpr = sqrtNode.degree;
            // The degree is rendered first and then raised. A degree "3" gives "³√(x)", while a
            // degree "x" has no superscript glyph and gives "^(x)√(x)". With no degree, the prefix
            // stays empty.
            String superscript = degreeExpr != null ? toSuperscript(toPlainText(degreeExpr)) : null;
            if (superscript != null) {
                superscriptText = superscript;
            }
            // The radicand is trimmed and always parenthesized, so an empty radicand still renders
            // as "√()".
            return superscriptText + "√(" + StringsKt.trim(toPlainText(sqrtNode.inner)).toString() + ")";
        }
        if (expr instanceof Script) {
            Script script = (Script) expr;
            // The base is not trimmed, so any spacing it carries stays ahead of the scripts.
            String plainText = toPlainText(script.base);
            Expr subExpr = script.sub;
            // A missing subscript contributes nothing, while a present but empty one renders as
            // "_()" because toSubscript does not treat empty text as convertible.
            String subscript = subExpr != null ? toSubscript(toPlainText(subExpr)) : null;
            if (subscript == null) {
                subscript = "";
            }
            Expr supExpr = script.sup;
            String superscript = supExpr != null ? toSuperscript(toPlainText(supExpr)) : null;
            if (superscript != null) {
                superscriptText = superscript;
            }
            // The subscript always comes before the superscript. A base "x" with sub "i" and sup
            // "2" gives "xᵢ²", and sub "b" with sup "2" gives "x_(b)²".
            return ComposeHelpers.concatThree(plainText, subscript, superscriptText);
        }
        // Same layout as a script, with the operator's symbol text as the base, the lower limit
        // lowered and the upper limit raised. For example, symbol "∑", lower "i=1" and upper "n"
        // give "∑ᵢ₌₁ⁿ".
        if (expr instanceof BigOperator) {
            BigOperator bigOperator = (BigOperator) expr;
            Expr lowerExpr = bigOperator.lower;
            String subscript = lowerExpr != null ? toSubscript(toPlainText(lowerExpr)) : null;
            if (subscript == null) {
                subscript = "";
            }
            Expr upperExpr = bigOperator.upper;
            String superscript = upperExpr != null ? toSuperscript(toPlainText(upperExpr)) : null;
            return ComposeHelpers.concatThree(bigOperator.symbol, subscript, superscript != null ? superscript : "");
        }
        if (expr instanceof Accent) {
            Accent accent = (Accent) expr;
            // The inner text is rendered first and the combining mark is appended after all of it,
            // so with a multi-character inner text the mark sits on the last character only.
            String innerText = toPlainText(accent.inner);
            String kind = accent.kind;
            // Accents are rendered as combining marks after the text
            switch (kind) {
                // bar and overline share the combining macron, so both render identically.
                case "bar":
                case "overline":
                    return CommonUtils.concatPair(innerText, "\u0304");
                case "dot":
                    return CommonUtils.concatPair(innerText, "\u0307");
                case "ddot":
                    return CommonUtils.concatPair(innerText, "\u0308");
                case "hat":
                    return CommonUtils.concatPair(innerText, "\u0302");
                case "vec":
                    return CommonUtils.concatPair(innerText, "\u20d7");
                case "tilde":
                    return CommonUtils.concatPair(innerText, "\u0303");
                // Any kind not matched above returns the inner text with no mark at all.
                default:
                    return innerText;
            }
        }
        // The delimiters are emitted as stored and the inner text is not trimmed, so a Delimited
        // holding "a+b" renders as its left string, then "a+b", then its right string.
        if (expr instanceof Delimited) {
            Delimited delimited = (Delimited) expr;
            return ComposeHelpers.concatThree(delimited.left, toPlainText(delimited.inner), delimited.right);
        }
        // Rows are joined with "; " between the stored left and right delimiter strings, and each
        // row is converted by the transform passed to joinToString. Two rows therefore read as
        // left, row1, "; ", row2, right.
        if (expr instanceof Matrix2) {
            Matrix2 matrix2 = (Matrix2) expr;
            return ComposeHelpers.concatThree(matrix2.left, CollectionsKt.joinToString(matrix2.rows, "; ", "", "", -1, "...", new DelayTask(9)), matrix2.right);
        }
        // Aligned rows use the same "; " separator but get no enclosing delimiters.
        if (expr instanceof AlignedRows) {
            return CollectionsKt.joinToString(((AlignedRows) expr).rows, "; ", "", "", -1, "...", new DelayTask(10));
        }
        // Reached for a null input or for any node type with no branch above; adding a new Expr
        // subtype requires adding a branch before this line.
        throw new kotlin.NoWhenBranchMatchedException();
    }

    /**
     * Entry point from raw text to a tree. It trims surrounding whitespace before parsing so the
     * parser never sees leading or trailing blanks.
     */
    public static Expr parseExpression(String str) {
        String trimmed = StringsKt.trim(str).toString();
        // Empty or whitespace-only input returns a fresh empty TextRun without creating a parser,
        // so toPlainText on the result yields "".
        if (trimmed.length() == 0) {
            return new TextRun("", 12, false);
        }
        // The trimmed text is parsed from a new TextParser each call, so no parser state carries
        // over between calls.
        return new TextParser(trimmed).parseExpression(null);
    }

    /**
     * Converts text to subscript glyphs only when every character after trimming has an entry in
     * SUBSCRIPT_MAP; otherwise it returns the whole trimmed text as "_(text)". For example, "n+1"
     * becomes "ₙ₊₁", but "n+b" becomes "_(n+b)" because 'b' has no entry.
     */
    public static String toSubscript(String str) {
        String trimmed = StringsKt.trim(str).toString();
        boolean allMapped = false;
        // allMapped starts false and is set true only for non-empty text, so "" and all-space
        // input take the fallback and return "_()".
        if (trimmed.length() > 0) {
            allMapped = true;
            int i = 0;
            while (true) {
                if (i >= trimmed.length()) {
                    break;
                }
                // The scan stops at the first character with no entry; a single miss anywhere
                // rejects the whole string rather than converting part of it.
                if (!((Map) SUBSCRIPT_MAP).containsKey(Character.valueOf(trimmed.charAt(i)))) {
                    allMapped = false;
                    break;
                }
                i++;
            }
        }
        if (!allMapped) {
            return ComposeHelpers.concatThree("_(", trimmed, ")");
        }
        // This second pass runs only after every character was confirmed present, so each get
        // below finds a value.
        ArrayList arrayList = new ArrayList(trimmed.length());
        for (int i2 = 0; i2 < trimmed.length(); i2++) {
            Object mapped = ((Map) SUBSCRIPT_MAP).get(Character.valueOf(trimmed.charAt(i2)));
            // getClass() acts as a null check that would throw on a missing entry; the scan above
            // rules that out.
            mapped.getClass();
            arrayList.add((Character) mapped);
        }
        // The mapped characters are joined with no separator and no limit, giving a string of the
        // same length as the trimmed input.
        return CollectionsKt.joinToString(arrayList, "", "", "", -1, "...", null);
    }

    /**
     * Mirror of toSubscript using SUPERSCRIPT_MAP and a "^(text)" fallback. For example, "2"
     * becomes "²", " n " is trimmed to "n" and becomes "ⁿ", and "x" becomes "^(x)".
     */
    public static String toSuperscript(String str) {
        String trimmed = StringsKt.trim(str).toString();
        boolean allMapped = false;
        // Empty input takes the fallback here too, returning "^()".
        if (trimmed.length() > 0) {
            allMapped = true;
            int i = 0;
            while (true) {
                if (i >= trimmed.length()) {
                    break;
                }
                // One unmapped character, such as an uppercase letter other than T, sends the
                // whole string to the fallback.
                if (!((Map) SUPERSCRIPT_MAP).containsKey(Character.valueOf(trimmed.charAt(i)))) {
                    allMapped = false;
                    break;
                }
                i++;
            }
        }
        if (!allMapped) {
            return ComposeHelpers.concatThree("^(", trimmed, ")");
        }
        // Runs only after the scan has proved every character is present in SUPERSCRIPT_MAP, so
        // each lookup below succeeds.
        ArrayList arrayList = new ArrayList(trimmed.length());
        for (int i2 = 0; i2 < trimmed.length(); i2++) {
            Object mapped = ((Map) SUPERSCRIPT_MAP).get(Character.valueOf(trimmed.charAt(i2)));
            mapped.getClass();
            arrayList.add((Character) mapped);
        }
        // The raised characters are joined with no separator, one output character per input
        // character.
        return CollectionsKt.joinToString(arrayList, "", "", "", -1, "...", null);
    }
}
