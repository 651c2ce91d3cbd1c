package app.ui;

import app.actions2.CommonUtils;
import app.dispatch.ComposeHelpers;
import app.parser.TextParser;
import app.ui.tasks.DelayTask;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public abstract class MathSymbols {
    /**
     * In this pattern, the \b on each side limits matches to whole words, so "to" does not match
     * inside "tomorrow" and "per" does not match inside "percent".
     */
    public static final m9.l_2 WORD_OPERATORS = new m9.l_2("\\b(?:and|or|to|per|for|from|off|plus|total|each|usd|hkd|eur|gbp|cad|aud|sgd)\\b", 0);
    /**
     * In this character class, the doubled backslash stands for one literal backslash. It sits
     * alongside ^, _, braces and the arithmetic and comparison signs, including their Unicode
     * forms.
     */
    public static final m9.l_2 SYMBOL_PATTERN = new m9.l_2("[\\\\^_=<>+×÷±≈≤≥≠·{}]");
    public static final Object SUPERSCRIPT_MAP;
    public static final Object SUBSCRIPT_MAP;
    public static final Object SYMBOL_MAP;
    public static final Object BIG_OPERATOR_MAP;
    public static final Object BLACKBOARD_MAP;
    public static final Set ACCENT_COMMANDS;

    static {
        // There are twenty entries. The only letters with superscript forms here are n, i, T and
        // k, so any other letter in an exponent falls back to the "^(...)" form. Keys are
        // Character because lookups use Character.valueOf.
        q8.h_2[] superscriptPairs = new q8.h_2[20];
        Character digit0 = '0';
        Character super0 = '\u2070';
        superscriptPairs[0] = new q8.h_2(digit0, super0);
        Character digit1 = '1';
        Character super1 = '\u00b9';
        superscriptPairs[1] = new q8.h_2(digit1, super1);
        Character digit2 = '2';
        Character super2 = '\u00b2';
        superscriptPairs[2] = new q8.h_2(digit2, super2);
        Character digit3 = '3';
        Character super3 = '\u00b3';
        superscriptPairs[3] = new q8.h_2(digit3, super3);
        Character digit4 = '4';
        Character super4 = '\u2074';
        superscriptPairs[4] = new q8.h_2(digit4, super4);
        Character digit5 = '5';
        Character super5 = '\u2075';
        superscriptPairs[5] = new q8.h_2(digit5, super5);
        Character digit6 = '6';
        Character super6 = '\u2076';
        superscriptPairs[6] = new q8.h_2(digit6, super6);
        Character digit7 = '7';
        Character super7 = '\u2077';
        superscriptPairs[7] = new q8.h_2(digit7, super7);
        Character digit8 = '8';
        Character super8 = '\u2078';
        superscriptPairs[8] = new q8.h_2(digit8, super8);
        Character digit9 = '9';
        Character super9 = '\u2079';
        superscriptPairs[9] = new q8.h_2(digit9, super9);
        Character plusSign = '+';
        Character superPlus = '\u207a';
        superscriptPairs[10] = new q8.h_2(plusSign, superPlus);
        Character hyphen = '-';
        Character superMinus = '\u207b';
        superscriptPairs[11] = new q8.h_2(hyphen, superMinus);
        Character minusSign = '\u2212';
        // The ASCII hyphen and U+2212 MINUS SIGN both map to the same superscript minus, so either
        // spelling of a negative exponent converts.
        superscriptPairs[12] = new q8.h_2(minusSign, superMinus);
        Character equalsSign = '=';
        Character superEquals = '\u207c';
        superscriptPairs[13] = new q8.h_2(equalsSign, superEquals);
        Character openParen = '(';
        Character superOpenParen = '\u207d';
        superscriptPairs[14] = new q8.h_2(openParen, superOpenParen);
        Character closeParen = ')';
        Character superCloseParen = '\u207e';
        superscriptPairs[15] = new q8.h_2(closeParen, superCloseParen);
        Character letterN = 'n';
        Character superN = '\u207f';
        superscriptPairs[16] = new q8.h_2(letterN, superN);
        Character letterI = 'i';
        Character superI = '\u2071';
        superscriptPairs[17] = new q8.h_2(letterI, superI);
        Character letterT = 'T';
        Character superT = '\u1d40';
        superscriptPairs[18] = new q8.h_2(letterT, superT);
        Character letterK = 'k';
        Character superK = '\u1d4f';
        superscriptPairs[19] = new q8.h_2(letterK, superK);
        // Lookups in toSuperscript cast this to Map and query it with Character keys.
        SUPERSCRIPT_MAP = r8.y_2.X(superscriptPairs);
        // There are thirty-three entries, reusing the Character keys above. The only letters
        // included are lowercase a, e, h, i, j, k, l, m, n, o, p, r, s, t, u, v and x, and there
        // are no capitals.
        q8.h_2[] subscriptPairs = new q8.h_2[33];
        Character sub0 = '\u2080';
        subscriptPairs[0] = new q8.h_2(digit0, sub0);
        Character sub1 = '\u2081';
        subscriptPairs[1] = new q8.h_2(digit1, sub1);
        Character sub2 = '\u2082';
        subscriptPairs[2] = new q8.h_2(digit2, sub2);
        Character sub3 = '\u2083';
        subscriptPairs[3] = new q8.h_2(digit3, sub3);
        Character sub4 = '\u2084';
        subscriptPairs[4] = new q8.h_2(digit4, sub4);
        Character sub5 = '\u2085';
        subscriptPairs[5] = new q8.h_2(digit5, sub5);
        Character sub6 = '\u2086';
        subscriptPairs[6] = new q8.h_2(digit6, sub6);
        Character sub7 = '\u2087';
        subscriptPairs[7] = new q8.h_2(digit7, sub7);
        Character sub8 = '\u2088';
        subscriptPairs[8] = new q8.h_2(digit8, sub8);
        Character sub9 = '\u2089';
        subscriptPairs[9] = new q8.h_2(digit9, sub9);
        Character subPlus = '\u208a';
        subscriptPairs[10] = new q8.h_2(plusSign, subPlus);
        Character subMinus = '\u208b';
        subscriptPairs[11] = new q8.h_2(hyphen, subMinus);
        // As with superscripts, the hyphen and U+2212 share one subscript minus.
        subscriptPairs[12] = new q8.h_2(minusSign, subMinus);
        Character subEquals = '\u208c';
        subscriptPairs[13] = new q8.h_2(equalsSign, subEquals);
        Character subOpenParen = '\u208d';
        subscriptPairs[14] = new q8.h_2(openParen, subOpenParen);
        Character subCloseParen = '\u208e';
        subscriptPairs[15] = new q8.h_2(closeParen, subCloseParen);
        Character letterA = 'a';
        Character subA = '\u2090';
        subscriptPairs[16] = new q8.h_2(letterA, subA);
        Character letterE = 'e';
        Character subE = '\u2091';
        subscriptPairs[17] = new q8.h_2(letterE, subE);
        Character letterH = 'h';
        Character subH = '\u2095';
        subscriptPairs[18] = new q8.h_2(letterH, subH);
        Character subI = '\u1d62';
        subscriptPairs[19] = new q8.h_2(letterI, subI);
        Character subJ = '\u2c7c';
        subscriptPairs[20] = new q8.h_2('j', subJ);
        Character subK = '\u2096';
        subscriptPairs[21] = new q8.h_2(letterK, subK);
        Character subL = '\u2097';
        subscriptPairs[22] = new q8.h_2('l', subL);
        Character subM = '\u2098';
        subscriptPairs[23] = new q8.h_2('m', subM);
        Character subN = '\u2099';
        subscriptPairs[24] = new q8.h_2(letterN, subN);
        Character subO = '\u2092';
        subscriptPairs[25] = new q8.h_2('o', subO);
        Character subP = '\u209a';
        subscriptPairs[26] = new q8.h_2('p', subP);
        Character subR = '\u1d63';
        subscriptPairs[27] = new q8.h_2('r', subR);
        Character subS = '\u209b';
        subscriptPairs[28] = new q8.h_2('s', subS);
        Character subT = '\u209c';
        subscriptPairs[29] = new q8.h_2('t', subT);
        Character subU = '\u1d64';
        subscriptPairs[30] = new q8.h_2('u', subU);
        Character subV = '\u1d65';
        subscriptPairs[31] = new q8.h_2('v', subV);
        Character subX = '\u2093';
        subscriptPairs[32] = new q8.h_2('x', subX);
        SUBSCRIPT_MAP = r8.y_2.X(subscriptPairs);
        // The array length must equal the number of entries, and the last index filled is 144.
        // Adding a symbol means raising the length. An unfilled slot would leave a null element in
        // the array.
        q8.h_2[] symbolPairs = new q8.h_2[145];
        // Each value pairs the output text with a Boolean. The Boolean is TRUE only for the
        // lowercase Greek letters, "ell" and "hbar". Capitals, operators, relations and function
        // names are FALSE.
        q8.h_2 alphaSymbol = new q8.h_2("\u03b1", Boolean.TRUE);
        symbolPairs[0] = new q8.h_2("alpha", alphaSymbol);
        q8.h_2 betaSymbol = new q8.h_2("\u03b2", Boolean.TRUE);
        symbolPairs[1] = new q8.h_2("beta", betaSymbol);
        q8.h_2 gammaSymbol = new q8.h_2("\u03b3", Boolean.TRUE);
        symbolPairs[2] = new q8.h_2("gamma", gammaSymbol);
        q8.h_2 deltaSymbol = new q8.h_2("\u03b4", Boolean.TRUE);
        symbolPairs[3] = new q8.h_2("delta", deltaSymbol);
        // As in TeX, "epsilon" gives the lunate form U+03F5 and "varepsilon" gives the ordinary
        // U+03B5. "phi" and "varphi" follow the same split, with U+03D5 and U+03C6.
        q8.h_2 epsilonSymbol = new q8.h_2("\u03f5", Boolean.TRUE);
        symbolPairs[4] = new q8.h_2("epsilon", epsilonSymbol);
        q8.h_2 varepsilonSymbol = new q8.h_2("\u03b5", Boolean.TRUE);
        symbolPairs[5] = new q8.h_2("varepsilon", varepsilonSymbol);
        q8.h_2 zetaSymbol = new q8.h_2("\u03b6", Boolean.TRUE);
        symbolPairs[6] = new q8.h_2("zeta", zetaSymbol);
        q8.h_2 etaSymbol = new q8.h_2("\u03b7", Boolean.TRUE);
        symbolPairs[7] = new q8.h_2("eta", etaSymbol);
        q8.h_2 thetaSymbol = new q8.h_2("\u03b8", Boolean.TRUE);
        symbolPairs[8] = new q8.h_2("theta", thetaSymbol);
        q8.h_2 varthetaSymbol = new q8.h_2("\u03d1", Boolean.TRUE);
        symbolPairs[9] = new q8.h_2("vartheta", varthetaSymbol);
        q8.h_2 iotaSymbol = new q8.h_2("\u03b9", Boolean.TRUE);
        symbolPairs[10] = new q8.h_2("iota", iotaSymbol);
        q8.h_2 kappaSymbol = new q8.h_2("\u03ba", Boolean.TRUE);
        symbolPairs[11] = new q8.h_2("kappa", kappaSymbol);
        q8.h_2 lambdaSymbol = new q8.h_2("\u03bb", Boolean.TRUE);
        symbolPairs[12] = new q8.h_2("lambda", lambdaSymbol);
        q8.h_2 muSymbol = new q8.h_2("\u03bc", Boolean.TRUE);
        symbolPairs[13] = new q8.h_2("mu", muSymbol);
        q8.h_2 nuSymbol = new q8.h_2("\u03bd", Boolean.TRUE);
        symbolPairs[14] = new q8.h_2("nu", nuSymbol);
        q8.h_2 xiSymbol = new q8.h_2("\u03be", Boolean.TRUE);
        symbolPairs[15] = new q8.h_2("xi", xiSymbol);
        q8.h_2 piSymbol = new q8.h_2("\u03c0", Boolean.TRUE);
        symbolPairs[16] = new q8.h_2("pi", piSymbol);
        q8.h_2 varpiSymbol = new q8.h_2("\u03d6", Boolean.TRUE);
        symbolPairs[17] = new q8.h_2("varpi", varpiSymbol);
        q8.h_2 rhoSymbol = new q8.h_2("\u03c1", Boolean.TRUE);
        symbolPairs[18] = new q8.h_2("rho", rhoSymbol);
        q8.h_2 varrhoSymbol = new q8.h_2("\u03f1", Boolean.TRUE);
        symbolPairs[19] = new q8.h_2("varrho", varrhoSymbol);
        q8.h_2 sigmaSymbol = new q8.h_2("\u03c3", Boolean.TRUE);
        symbolPairs[20] = new q8.h_2("sigma", sigmaSymbol);
        q8.h_2 tauSymbol = new q8.h_2("\u03c4", Boolean.TRUE);
        symbolPairs[21] = new q8.h_2("tau", tauSymbol);
        q8.h_2 upsilonSymbol = new q8.h_2("\u03c5", Boolean.TRUE);
        symbolPairs[22] = new q8.h_2("upsilon", upsilonSymbol);
        q8.h_2 phiSymbol = new q8.h_2("\u03d5", Boolean.TRUE);
        symbolPairs[23] = new q8.h_2("phi", phiSymbol);
        q8.h_2 varphiSymbol = new q8.h_2("\u03c6", Boolean.TRUE);
        symbolPairs[24] = new q8.h_2("varphi", varphiSymbol);
        q8.h_2 chiSymbol = new q8.h_2("\u03c7", Boolean.TRUE);
        symbolPairs[25] = new q8.h_2("chi", chiSymbol);
        q8.h_2 psiSymbol = new q8.h_2("\u03c8", Boolean.TRUE);
        symbolPairs[26] = new q8.h_2("psi", psiSymbol);
        q8.h_2 omegaSymbol = new q8.h_2("\u03c9", Boolean.TRUE);
        symbolPairs[27] = new q8.h_2("omega", omegaSymbol);
        q8.h_2 capitalGammaSymbol = new q8.h_2("\u0393", Boolean.FALSE);
        symbolPairs[28] = new q8.h_2("Gamma", capitalGammaSymbol);
        q8.h_2 capitalDeltaSymbol = new q8.h_2("\u0394", Boolean.FALSE);
        symbolPairs[29] = new q8.h_2("Delta", capitalDeltaSymbol);
        q8.h_2 capitalThetaSymbol = new q8.h_2("\u0398", Boolean.FALSE);
        symbolPairs[30] = new q8.h_2("Theta", capitalThetaSymbol);
        q8.h_2 capitalLambdaSymbol = new q8.h_2("\u039b", Boolean.FALSE);
        symbolPairs[31] = new q8.h_2("Lambda", capitalLambdaSymbol);
        q8.h_2 capitalXiSymbol = new q8.h_2("\u039e", Boolean.FALSE);
        symbolPairs[32] = new q8.h_2("Xi", capitalXiSymbol);
        q8.h_2 capitalPiSymbol = new q8.h_2("\u03a0", Boolean.FALSE);
        symbolPairs[33] = new q8.h_2("Pi", capitalPiSymbol);
        q8.h_2 capitalSigmaSymbol = new q8.h_2("\u03a3", Boolean.FALSE);
        symbolPairs[34] = new q8.h_2("Sigma", capitalSigmaSymbol);
        q8.h_2 capitalUpsilonSymbol = new q8.h_2("\u03a5", Boolean.FALSE);
        symbolPairs[35] = new q8.h_2("Upsilon", capitalUpsilonSymbol);
        q8.h_2 capitalPhiSymbol = new q8.h_2("\u03a6", Boolean.FALSE);
        symbolPairs[36] = new q8.h_2("Phi", capitalPhiSymbol);
        q8.h_2 capitalPsiSymbol = new q8.h_2("\u03a8", Boolean.FALSE);
        symbolPairs[37] = new q8.h_2("Psi", capitalPsiSymbol);
        q8.h_2 capitalOmegaSymbol = new q8.h_2("\u03a9", Boolean.FALSE);
        symbolPairs[38] = new q8.h_2("Omega", capitalOmegaSymbol);
        // Binary operators, relations and arrows carry one space on each side so they stand apart
        // from their operands in plain text. Standalone symbols such as emptyset, infty or the
        // Greek letters have no padding.
        q8.h_2 pmSymbol = new q8.h_2(" \u00b1 ", Boolean.FALSE);
        symbolPairs[39] = new q8.h_2("pm", pmSymbol);
        q8.h_2 mpSymbol = new q8.h_2(" \u2213 ", Boolean.FALSE);
        symbolPairs[40] = new q8.h_2("mp", mpSymbol);
        q8.h_2 timesSymbol = new q8.h_2(" \u00d7 ", Boolean.FALSE);
        symbolPairs[41] = new q8.h_2("times", timesSymbol);
        q8.h_2 cdotSymbol = new q8.h_2(" \u00b7 ", Boolean.FALSE);
        symbolPairs[42] = new q8.h_2("cdot", cdotSymbol);
        q8.h_2 divSymbol = new q8.h_2(" \u00f7 ", Boolean.FALSE);
        symbolPairs[43] = new q8.h_2("div", divSymbol);
        q8.h_2 astSymbol = new q8.h_2(" \u2217 ", Boolean.FALSE);
        symbolPairs[44] = new q8.h_2("ast", astSymbol);
        q8.h_2 starSymbol = new q8.h_2(" \u22c6 ", Boolean.FALSE);
        symbolPairs[45] = new q8.h_2("star", starSymbol);
        q8.h_2 circSymbol = new q8.h_2(" \u2218 ", Boolean.FALSE);
        symbolPairs[46] = new q8.h_2("circ", circSymbol);
        q8.h_2 bulletSymbol = new q8.h_2(" \u2022 ", Boolean.FALSE);
        symbolPairs[47] = new q8.h_2("bullet", bulletSymbol);
        q8.h_2 oplusSymbol = new q8.h_2(" \u2295 ", Boolean.FALSE);
        symbolPairs[48] = new q8.h_2("oplus", oplusSymbol);
        q8.h_2 otimesSymbol = new q8.h_2(" \u2297 ", Boolean.FALSE);
        symbolPairs[49] = new q8.h_2("otimes", otimesSymbol);
        q8.h_2 odotSymbol = new q8.h_2(" \u2299 ", Boolean.FALSE);
        symbolPairs[50] = new q8.h_2("odot", odotSymbol);
        q8.h_2 leqSymbol = new q8.h_2(" \u2264 ", Boolean.FALSE);
        symbolPairs[51] = new q8.h_2("leq", leqSymbol);
        q8.h_2 leSymbol = new q8.h_2(" \u2264 ", Boolean.FALSE);
        symbolPairs[52] = new q8.h_2("le", leSymbol);
        q8.h_2 geqSymbol = new q8.h_2(" \u2265 ", Boolean.FALSE);
        symbolPairs[53] = new q8.h_2("geq", geqSymbol);
        q8.h_2 geSymbol = new q8.h_2(" \u2265 ", Boolean.FALSE);
        symbolPairs[54] = new q8.h_2("ge", geSymbol);
        q8.h_2 neqSymbol = new q8.h_2(" \u2260 ", Boolean.FALSE);
        symbolPairs[55] = new q8.h_2("neq", neqSymbol);
        q8.h_2 neSymbol = new q8.h_2(" \u2260 ", Boolean.FALSE);
        symbolPairs[56] = new q8.h_2("ne", neSymbol);
        q8.h_2 approxSymbol = new q8.h_2(" \u2248 ", Boolean.FALSE);
        symbolPairs[57] = new q8.h_2("approx", approxSymbol);
        q8.h_2 equivSymbol = new q8.h_2(" \u2261 ", Boolean.FALSE);
        symbolPairs[58] = new q8.h_2("equiv", equivSymbol);
        q8.h_2 simSymbol = new q8.h_2(" \u223c ", Boolean.FALSE);
        symbolPairs[59] = new q8.h_2("sim", simSymbol);
        q8.h_2 simeqSymbol = new q8.h_2(" \u2243 ", Boolean.FALSE);
        symbolPairs[60] = new q8.h_2("simeq", simeqSymbol);
        q8.h_2 congSymbol = new q8.h_2(" \u2245 ", Boolean.FALSE);
        symbolPairs[61] = new q8.h_2("cong", congSymbol);
        q8.h_2 proptoSymbol = new q8.h_2(" \u221d ", Boolean.FALSE);
        symbolPairs[62] = new q8.h_2("propto", proptoSymbol);
        q8.h_2 llSymbol = new q8.h_2(" \u226a ", Boolean.FALSE);
        symbolPairs[63] = new q8.h_2("ll", llSymbol);
        q8.h_2 ggSymbol = new q8.h_2(" \u226b ", Boolean.FALSE);
        symbolPairs[64] = new q8.h_2("gg", ggSymbol);
        q8.h_2 toSymbol = new q8.h_2(" \u2192 ", Boolean.FALSE);
        symbolPairs[65] = new q8.h_2("to", toSymbol);
        q8.h_2 rightarrowSymbol = new q8.h_2(" \u2192 ", Boolean.FALSE);
        symbolPairs[66] = new q8.h_2("rightarrow", rightarrowSymbol);
        q8.h_2 leftarrowSymbol = new q8.h_2(" \u2190 ", Boolean.FALSE);
        symbolPairs[67] = new q8.h_2("leftarrow", leftarrowSymbol);
        q8.h_2 leftrightarrowSymbol = new q8.h_2(" \u2194 ", Boolean.FALSE);
        symbolPairs[68] = new q8.h_2("leftrightarrow", leftrightarrowSymbol);
        q8.h_2 capitalRightarrowSymbol = new q8.h_2(" \u21d2 ", Boolean.FALSE);
        symbolPairs[69] = new q8.h_2("Rightarrow", capitalRightarrowSymbol);
        q8.h_2 capitalLeftarrowSymbol = new q8.h_2(" \u21d0 ", Boolean.FALSE);
        symbolPairs[70] = new q8.h_2("Leftarrow", capitalLeftarrowSymbol);
        q8.h_2 capitalLeftrightarrowSymbol = new q8.h_2(" \u21d4 ", Boolean.FALSE);
        symbolPairs[71] = new q8.h_2("Leftrightarrow", capitalLeftrightarrowSymbol);
        q8.h_2 iffSymbol = new q8.h_2(" \u27fa ", Boolean.FALSE);
        symbolPairs[72] = new q8.h_2("iff", iffSymbol);
        q8.h_2 impliesSymbol = new q8.h_2(" \u27f9 ", Boolean.FALSE);
        symbolPairs[73] = new q8.h_2("implies", impliesSymbol);
        q8.h_2 mapstoSymbol = new q8.h_2(" \u21a6 ", Boolean.FALSE);
        symbolPairs[74] = new q8.h_2("mapsto", mapstoSymbol);
        q8.h_2 inSymbol = new q8.h_2(" \u2208 ", Boolean.FALSE);
        symbolPairs[75] = new q8.h_2("in", inSymbol);
        q8.h_2 notinSymbol = new q8.h_2(" \u2209 ", Boolean.FALSE);
        symbolPairs[76] = new q8.h_2("notin", notinSymbol);
        q8.h_2 niSymbol = new q8.h_2(" \u220b ", Boolean.FALSE);
        symbolPairs[77] = new q8.h_2("ni", niSymbol);
        q8.h_2 subsetSymbol = new q8.h_2(" \u2282 ", Boolean.FALSE);
        symbolPairs[78] = new q8.h_2("subset", subsetSymbol);
        q8.h_2 subseteqSymbol = new q8.h_2(" \u2286 ", Boolean.FALSE);
        symbolPairs[79] = new q8.h_2("subseteq", subseteqSymbol);
        q8.h_2 supsetSymbol = new q8.h_2(" \u2283 ", Boolean.FALSE);
        symbolPairs[80] = new q8.h_2("supset", supsetSymbol);
        q8.h_2 supseteqSymbol = new q8.h_2(" \u2287 ", Boolean.FALSE);
        symbolPairs[81] = new q8.h_2("supseteq", supseteqSymbol);
        q8.h_2 cupSymbol = new q8.h_2(" \u222a ", Boolean.FALSE);
        symbolPairs[82] = new q8.h_2("cup", cupSymbol);
        q8.h_2 capSymbol = new q8.h_2(" \u2229 ", Boolean.FALSE);
        symbolPairs[83] = new q8.h_2("cap", capSymbol);
        q8.h_2 setminusSymbol = new q8.h_2(" \u2216 ", Boolean.FALSE);
        symbolPairs[84] = new q8.h_2("setminus", setminusSymbol);
        q8.h_2 emptysetSymbol = new q8.h_2("\u2205", Boolean.FALSE);
        symbolPairs[85] = new q8.h_2("emptyset", emptysetSymbol);
        q8.h_2 varnothingSymbol = new q8.h_2("\u2205", Boolean.FALSE);
        symbolPairs[86] = new q8.h_2("varnothing", varnothingSymbol);
        q8.h_2 forallSymbol = new q8.h_2("\u2200", Boolean.FALSE);
        symbolPairs[87] = new q8.h_2("forall", forallSymbol);
        q8.h_2 existsSymbol = new q8.h_2("\u2203", Boolean.FALSE);
        symbolPairs[88] = new q8.h_2("exists", existsSymbol);
        q8.h_2 negSymbol = new q8.h_2("\u00ac", Boolean.FALSE);
        symbolPairs[89] = new q8.h_2("neg", negSymbol);
        q8.h_2 lnotSymbol = new q8.h_2("\u00ac", Boolean.FALSE);
        symbolPairs[90] = new q8.h_2("lnot", lnotSymbol);
        q8.h_2 landSymbol = new q8.h_2(" \u2227 ", Boolean.FALSE);
        symbolPairs[91] = new q8.h_2("land", landSymbol);
        q8.h_2 lorSymbol = new q8.h_2(" \u2228 ", Boolean.FALSE);
        symbolPairs[92] = new q8.h_2("lor", lorSymbol);
        q8.h_2 partialSymbol = new q8.h_2("\u2202", Boolean.FALSE);
        symbolPairs[93] = new q8.h_2("partial", partialSymbol);
        q8.h_2 nablaSymbol = new q8.h_2("\u2207", Boolean.FALSE);
        symbolPairs[94] = new q8.h_2("nabla", nablaSymbol);
        q8.h_2 inftySymbol = new q8.h_2("\u221e", Boolean.FALSE);
        symbolPairs[95] = new q8.h_2("infty", inftySymbol);
        q8.h_2 degreeSymbol = new q8.h_2("\u00b0", Boolean.FALSE);
        symbolPairs[96] = new q8.h_2("degree", degreeSymbol);
        q8.h_2 primeSymbol = new q8.h_2("\u2032", Boolean.FALSE);
        symbolPairs[97] = new q8.h_2("prime", primeSymbol);
        q8.h_2 ellSymbol = new q8.h_2("\u2113", Boolean.TRUE);
        symbolPairs[98] = new q8.h_2("ell", ellSymbol);
        q8.h_2 hbarSymbol = new q8.h_2("\u210f", Boolean.TRUE);
        symbolPairs[99] = new q8.h_2("hbar", hbarSymbol);
        q8.h_2 realPartSymbol = new q8.h_2("\u211c", Boolean.FALSE);
        symbolPairs[100] = new q8.h_2("Re", realPartSymbol);
        q8.h_2 imaginaryPartSymbol = new q8.h_2("\u2111", Boolean.FALSE);
        symbolPairs[101] = new q8.h_2("Im", imaginaryPartSymbol);
        q8.h_2 dotsSymbol = new q8.h_2("\u2026", Boolean.FALSE);
        symbolPairs[102] = new q8.h_2("dots", dotsSymbol);
        q8.h_2 ldotsSymbol = new q8.h_2("\u2026", Boolean.FALSE);
        symbolPairs[103] = new q8.h_2("ldots", ldotsSymbol);
        q8.h_2 cdotsSymbol = new q8.h_2("\u22ef", Boolean.FALSE);
        symbolPairs[104] = new q8.h_2("cdots", cdotsSymbol);
        q8.h_2 vdotsSymbol = new q8.h_2("\u22ee", Boolean.FALSE);
        symbolPairs[105] = new q8.h_2("vdots", vdotsSymbol);
        q8.h_2 ddotsSymbol = new q8.h_2("\u22f1", Boolean.FALSE);
        symbolPairs[106] = new q8.h_2("ddots", ddotsSymbol);
        q8.h_2 langleSymbol = new q8.h_2("\u27e8", Boolean.FALSE);
        symbolPairs[107] = new q8.h_2("langle", langleSymbol);
        q8.h_2 rangleSymbol = new q8.h_2("\u27e9", Boolean.FALSE);
        symbolPairs[108] = new q8.h_2("rangle", rangleSymbol);
        q8.h_2 lfloorSymbol = new q8.h_2("\u230a", Boolean.FALSE);
        symbolPairs[109] = new q8.h_2("lfloor", lfloorSymbol);
        q8.h_2 rfloorSymbol = new q8.h_2("\u230b", Boolean.FALSE);
        symbolPairs[110] = new q8.h_2("rfloor", rfloorSymbol);
        q8.h_2 lceilEntry = q8.a_2.e("lceil", q8.a_2.e("\u2308", Boolean.FALSE));
        symbolPairs[111] = lceilEntry;
        q8.h_2 rceilEntry = q8.a_2.e("rceil", q8.a_2.e("\u2309", Boolean.FALSE));
        symbolPairs[112] = rceilEntry;
        q8.h_2 midEntry = q8.a_2.e("mid", q8.a_2.e(" \u2223 ", Boolean.FALSE));
        symbolPairs[113] = midEntry;
        q8.h_2 parallelEntry = q8.a_2.e("parallel", q8.a_2.e(" \u2225 ", Boolean.FALSE));
        symbolPairs[114] = parallelEntry;
        q8.h_2 perpEntry = q8.a_2.e("perp", q8.a_2.e(" \u22a5 ", Boolean.FALSE));
        symbolPairs[115] = perpEntry;
        // quad expands to two spaces and qquad to four.
        q8.h_2 quadEntry = q8.a_2.e("quad", q8.a_2.e("  ", Boolean.FALSE));
        symbolPairs[116] = quadEntry;
        q8.h_2 qquadEntry = q8.a_2.e("qquad", q8.a_2.e("    ", Boolean.FALSE));
        symbolPairs[117] = qquadEntry;
        // Function names map to their own spelling, so "sin" renders as plain "sin". Only mod and
        // bmod below get surrounding spaces.
        q8.h_2 sinEntry = q8.a_2.e("sin", q8.a_2.e("sin", Boolean.FALSE));
        symbolPairs[118] = sinEntry;
        q8.h_2 cosEntry = q8.a_2.e("cos", q8.a_2.e("cos", Boolean.FALSE));
        symbolPairs[119] = cosEntry;
        q8.h_2 tanEntry = q8.a_2.e("tan", q8.a_2.e("tan", Boolean.FALSE));
        symbolPairs[120] = tanEntry;
        q8.h_2 cotEntry = q8.a_2.e("cot", q8.a_2.e("cot", Boolean.FALSE));
        symbolPairs[121] = cotEntry;
        q8.h_2 secEntry = q8.a_2.e("sec", q8.a_2.e("sec", Boolean.FALSE));
        symbolPairs[122] = secEntry;
        q8.h_2 cscEntry = q8.a_2.e("csc", q8.a_2.e("csc", Boolean.FALSE));
        symbolPairs[123] = cscEntry;
        q8.h_2 arcsinEntry = q8.a_2.e("arcsin", q8.a_2.e("arcsin", Boolean.FALSE));
        symbolPairs[124] = arcsinEntry;
        q8.h_2 arccosEntry = q8.a_2.e("arccos", q8.a_2.e("arccos", Boolean.FALSE));
        symbolPairs[125] = arccosEntry;
        q8.h_2 arctanEntry = q8.a_2.e("arctan", q8.a_2.e("arctan", Boolean.FALSE));
        symbolPairs[126] = arctanEntry;
        q8.h_2 sinhEntry = q8.a_2.e("sinh", q8.a_2.e("sinh", Boolean.FALSE));
        symbolPairs[127] = sinhEntry;
        q8.h_2 coshEntry = q8.a_2.e("cosh", q8.a_2.e("cosh", Boolean.FALSE));
        symbolPairs[128] = coshEntry;
        q8.h_2 tanhEntry = q8.a_2.e("tanh", q8.a_2.e("tanh", Boolean.FALSE));
        symbolPairs[129] = tanhEntry;
        q8.h_2 logEntry = q8.a_2.e("log", q8.a_2.e("log", Boolean.FALSE));
        symbolPairs[130] = logEntry;
        q8.h_2 lnEntry = q8.a_2.e("ln", q8.a_2.e("ln", Boolean.FALSE));
        symbolPairs[131] = lnEntry;
        q8.h_2 expEntry = q8.a_2.e("exp", q8.a_2.e("exp", Boolean.FALSE));
        symbolPairs[132] = expEntry;
        q8.h_2 detEntry = q8.a_2.e("det", q8.a_2.e("det", Boolean.FALSE));
        symbolPairs[133] = detEntry;
        q8.h_2 dimEntry = q8.a_2.e("dim", q8.a_2.e("dim", Boolean.FALSE));
        symbolPairs[134] = dimEntry;
        q8.h_2 kerEntry = q8.a_2.e("ker", q8.a_2.e("ker", Boolean.FALSE));
        symbolPairs[135] = kerEntry;
        q8.h_2 maxEntry = q8.a_2.e("max", q8.a_2.e("max", Boolean.FALSE));
        symbolPairs[136] = maxEntry;
        q8.h_2 minEntry = q8.a_2.e("min", q8.a_2.e("min", Boolean.FALSE));
        symbolPairs[137] = minEntry;
        q8.h_2 argEntry = q8.a_2.e("arg", q8.a_2.e("arg", Boolean.FALSE));
        symbolPairs[138] = argEntry;
        q8.h_2 supEntry = q8.a_2.e("sup", q8.a_2.e("sup", Boolean.FALSE));
        symbolPairs[139] = supEntry;
        q8.h_2 infEntry = q8.a_2.e("inf", q8.a_2.e("inf", Boolean.FALSE));
        symbolPairs[140] = infEntry;
        q8.h_2 probabilityEntry = q8.a_2.e("Pr", q8.a_2.e("Pr", Boolean.FALSE));
        symbolPairs[141] = probabilityEntry;
        q8.h_2 gcdEntry = q8.a_2.e("gcd", q8.a_2.e("gcd", Boolean.FALSE));
        symbolPairs[142] = gcdEntry;
        q8.h_2 modEntry = q8.a_2.e("mod", q8.a_2.e(" mod ", Boolean.FALSE));
        symbolPairs[143] = modEntry;
        q8.h_2 bmodEntry = q8.a_2.e("bmod", q8.a_2.e(" mod ", Boolean.FALSE));
        symbolPairs[144] = bmodEntry;
        SYMBOL_MAP = r8.y_2.X(symbolPairs);
        // The length of sixteen must match the entries filled below.
        q8.h_2[] bigOperatorPairs = new q8.h_2[16];
        q8.h_2 sumSymbol = q8.a_2.e("\u2211", Boolean.FALSE);
        bigOperatorPairs[0] = q8.a_2.e("sum", sumSymbol);
        q8.h_2 prodSymbol = q8.a_2.e("\u220f", Boolean.FALSE);
        bigOperatorPairs[1] = q8.a_2.e("prod", prodSymbol);
        q8.h_2 coprodSymbol = q8.a_2.e("\u2210", Boolean.FALSE);
        bigOperatorPairs[2] = q8.a_2.e("coprod", coprodSymbol);
        // Among the big operators, only the integral forms (int, iint, iiint, oint) carry TRUE.
        q8.h_2 intSymbol = q8.a_2.e("\u222b", Boolean.TRUE);
        bigOperatorPairs[3] = q8.a_2.e("int", intSymbol);
        q8.h_2 iintSymbol = q8.a_2.e("\u222c", Boolean.TRUE);
        bigOperatorPairs[4] = q8.a_2.e("iint", iintSymbol);
        q8.h_2 iiintSymbol = q8.a_2.e("\u222d", Boolean.TRUE);
        bigOperatorPairs[5] = q8.a_2.e("iiint", iiintSymbol);
        q8.h_2 ointSymbol = q8.a_2.e("\u222e", Boolean.TRUE);
        bigOperatorPairs[6] = q8.a_2.e("oint", ointSymbol);
        q8.h_2 bigcupSymbol = q8.a_2.e("\u22c3", Boolean.FALSE);
        bigOperatorPairs[7] = q8.a_2.e("bigcup", bigcupSymbol);
        q8.h_2 bigcapSymbol = q8.a_2.e("\u22c2", Boolean.FALSE);
        bigOperatorPairs[8] = q8.a_2.e("bigcap", bigcapSymbol);
        q8.h_2 bigoplusSymbol = q8.a_2.e("\u2a01", Boolean.FALSE);
        bigOperatorPairs[9] = q8.a_2.e("bigoplus", bigoplusSymbol);
        q8.h_2 bigotimesSymbol = q8.a_2.e("\u2a02", Boolean.FALSE);
        bigOperatorPairs[10] = q8.a_2.e("bigotimes", bigotimesSymbol);
        q8.h_2 limEntry = q8.a_2.e("lim", q8.a_2.e("lim", Boolean.FALSE));
        bigOperatorPairs[11] = limEntry;
        // limsup, liminf, argmax and argmin render as two words separated by a space.
        q8.h_2 limsupEntry = q8.a_2.e("limsup", q8.a_2.e("lim sup", Boolean.FALSE));
        bigOperatorPairs[12] = limsupEntry;
        q8.h_2 liminfEntry = q8.a_2.e("liminf", q8.a_2.e("lim inf", Boolean.FALSE));
        bigOperatorPairs[13] = liminfEntry;
        q8.h_2 argmaxEntry = q8.a_2.e("argmax", q8.a_2.e("arg max", Boolean.FALSE));
        bigOperatorPairs[14] = argmaxEntry;
        q8.h_2 argminEntry = q8.a_2.e("argmin", q8.a_2.e("arg min", Boolean.FALSE));
        bigOperatorPairs[15] = argminEntry;
        BIG_OPERATOR_MAP = r8.y_2.X(bigOperatorPairs);
        // Values are Strings, not Characters, because 'E' maps to U+1D53C. That code point is
        // outside the Basic Multilingual Plane and needs a surrogate pair of two chars.
        BLACKBOARD_MAP = r8.y_2.X(q8.a_2.e('R', "\u211d"), q8.a_2.e('N', "\u2115"), q8.a_2.e('Z', "\u2124"), q8.a_2.e('Q', "\u211a"), q8.a_2.e('C', "\u2102"), q8.a_2.e('E', "\ud835\udd3c"), q8.a_2.e('P', "\u2119"), q8.a_2.e('H', "\u210d"));
        // There are nine names here. toPlainText adds a mark only for bar, overline, dot, hat, vec
        // and tilde. The names widehat, widetilde and ddot reach its default branch and come back
        // without a mark.
        ACCENT_COMMANDS = r8.b0_2.K(new String[]{"hat", "widehat", "bar", "overline", "vec", "tilde", "widetilde", "dot", "ddot"});
    }

    public static String toPlainText(Expr expr) {
        if (expr instanceof ItemRow) {
            // Row items are concatenated with no separator, so any spacing must come from the
            // items themselves.
            return r8.l_2.z0(((ItemRow) expr).items, "", null, null, new DelayTask(8), 30);
        }
        if (expr instanceof TextRun) {
            return ((TextRun) expr).value;
        }
        String superscriptText = "";
        if (expr instanceof Fraction) {
            Fraction fraction = (Fraction) expr;
            String numText = m9.n_2.R0(toPlainText(fraction.num)).toString();
            String denText = m9.n_2.R0(toPlainText(fraction.den)).toString();
            // Operands containing spaces or signs are parenthesized for the slash form
            String numerator = numText;
            int i = 0;
            while (true) {
                if (i >= numText.length()) {
                    break;
                }
                char charAt = numText.charAt(i);
                // The scan stops at the first space, '+', U+2212 (char 8722) or '-', so a leading
                // sign counts too. A numerator "-1" over "2" gives "(-1)/2", and "a+b" over "2"
                // gives "(a+b)/2".
                if (charAt == ' ' || charAt == '+' || charAt == ((char) 8722) || charAt == '-') {
                    numerator = ComposeHelpers.wrap("(", numText, ")");
                    break;
                }
                i++;
            }
            String denominator = denText;
            int i2 = 0;
            while (true) {
                if (i2 >= denText.length()) {
                    break;
                }
                char charAt2 = denText.charAt(i2);
                if (charAt2 == ' ' || charAt2 == '+' || charAt2 == ((char) 8722) || charAt2 == '-') {
                    denominator = ComposeHelpers.wrap("(", denText, ")");
                    break;
                }
                i2++;
            }
            if (fraction.showBar) {
                return ComposeHelpers.concatThree(numerator, "/", denominator);
            }
            // Without a bar the fraction is written as "C(n,k)" from the unwrapped texts. The
            // parenthesized numerator and denominator are used only in the slash form.
            return CommonUtils.concatFive("C(", numText, ",", denText, ")");
        }
        if (expr instanceof SqrtNode) {
            SqrtNode sqrtNode = (SqrtNode) expr;
            Expr degreeExpr = sqrtNode.degree;
            // A root degree goes in front of the radical as a superscript. Degree "3" with inner
            // "x" gives "³√(x)". A degree with no superscript form, such as "y", gives "^(y)√(x)".
            String superscript = degreeExpr != null ? toSuperscript(toPlainText(degreeExpr)) : null;
            if (superscript != null) {
                superscriptText = superscript;
            }
            // superscriptText is still "" here when there is no degree, so a square root starts
            // directly with "√(".
            return superscriptText + "√(" + m9.n_2.R0(toPlainText(sqrtNode.inner)).toString() + ")";
        }
        if (expr instanceof Script) {
            Script script = (Script) expr;
            String plainText = toPlainText(script.base);
            Expr subExpr = script.sub;
            String subscript = subExpr != null ? toSubscript(toPlainText(subExpr)) : null;
            if (subscript == null) {
                subscript = "";
            }
            Expr supExpr = script.sup;
            String superscript = supExpr != null ? toSuperscript(toPlainText(supExpr)) : null;
            if (superscript != null) {
                superscriptText = superscript;
            }
            // The order is base, then subscript, then superscript, so base "x" with sub "i" and
            // sup "2" gives "xᵢ²". A missing sub or sup adds nothing.
            return ComposeHelpers.concatThree(plainText, subscript, superscriptText);
        }
        if (expr instanceof BigOperator) {
            BigOperator bigOperator = (BigOperator) expr;
            Expr lowerExpr = bigOperator.lower;
            String subscript = lowerExpr != null ? toSubscript(toPlainText(lowerExpr)) : null;
            if (subscript == null) {
                subscript = "";
            }
            Expr upperExpr = bigOperator.upper;
            String superscript = upperExpr != null ? toSuperscript(toPlainText(upperExpr)) : null;
            // Limits follow the symbol as a subscript and then a superscript. For ∑ with lower
            // "i=1" and upper "n" this gives "∑ᵢ₌₁ⁿ", since 'i', '=', '1' and 'n' all have forms.
            // A lower limit like "k∈S" falls back to "_(k∈S)".
            return ComposeHelpers.concatThree(bigOperator.symbol, subscript, superscript != null ? superscript : "");
        }
        if (expr instanceof Accent) {
            Accent accent = (Accent) expr;
            String innerText = toPlainText(accent.inner);
            String kind = accent.kind;
            // Accents are rendered as combining marks after the text
            switch (kind) {
                // A combining mark attaches only to the character just before it. With
                // multi-character inner text such as "ab", only 'b' shows the accent.
                case "bar":
                case "overline":
                    return CommonUtils.concatTwo(innerText, "\u0304");
                case "dot":
                    return CommonUtils.concatTwo(innerText, "\u0307");
                case "hat":
                    return CommonUtils.concatTwo(innerText, "\u0302");
                case "vec":
                    return CommonUtils.concatTwo(innerText, "\u20d7");
                case "tilde":
                    return CommonUtils.concatTwo(innerText, "\u0303");
                default:
                    return innerText;
            }
        }
        if (expr instanceof Delimited) {
            Delimited delimited = (Delimited) expr;
            // The delimiters are copied as given around the inner text, with no spacing added.
            return ComposeHelpers.concatThree(delimited.left, toPlainText(delimited.inner), delimited.right);
        }
        if (expr instanceof Matrix2) {
            Matrix2 matrix2 = (Matrix2) expr;
            // Matrix rows are joined with "; " between the left and right delimiters. Aligned rows
            // below use the same separator with no delimiters.
            return ComposeHelpers.concatThree(matrix2.left, r8.l_2.z0(matrix2.rows, "; ", null, null, new DelayTask(9), 30), matrix2.right);
        }
        if (expr instanceof AlignedRows) {
            return r8.l_2.z0(((AlignedRows) expr).rows, "; ", null, null, new DelayTask(10), 30);
        }
        o8.c_2.m();
        return null;
    }

    /**
     * The Expr built here can be turned back into text with toPlainText.
     */
    public static Expr parseExpression(String str) {
        String trimmed = m9.n_2.R0(str).toString();
        // When the text from R0 is empty, an empty TextRun is returned and no TextParser is built.
        if (trimmed.length() == 0) {
            return new TextRun("", 12, false);
        }
        return new TextParser(trimmed).parseExpression(null);
    }

    public static String toSubscript(String str) {
        String trimmed = m9.n_2.R0(str).toString();
        boolean allMapped = false;
        if (trimmed.length() > 0) {
            allMapped = true;
            int i = 0;
            while (true) {
                if (i >= trimmed.length()) {
                    break;
                }
                // Conversion is all or nothing. One character without a subscript form sends the
                // whole text to the "_(...)" form. For example, "n" becomes "ₙ", but "ab" becomes
                // "_(ab)" because 'b' has no entry.
                if (!((Map) SUBSCRIPT_MAP).containsKey(Character.valueOf(trimmed.charAt(i)))) {
                    allMapped = false;
                    break;
                }
                i++;
            }
        }
        // allMapped starts false and turns true only for non-empty text, so empty input yields
        // "_()" rather than an empty string.
        if (!allMapped) {
            return ComposeHelpers.wrap("_(", trimmed, ")");
        }
        ArrayList arrayList = new ArrayList(trimmed.length());
        for (int i2 = 0; i2 < trimmed.length(); i2++) {
            Object mapped = ((Map) SUBSCRIPT_MAP).get(Character.valueOf(trimmed.charAt(i2)));
            // The containsKey pass above has already shown that every character is a key, so this
            // fails, with a NullPointerException, only if a key is mapped to null.
            mapped.getClass();
            arrayList.add((Character) mapped);
        }
        return r8.l_2.z0(arrayList, "", null, null, null, 62);
    }

    public static String toSuperscript(String str) {
        String trimmed = m9.n_2.R0(str).toString();
        boolean allMapped = false;
        if (trimmed.length() > 0) {
            allMapped = true;
            int i = 0;
            while (true) {
                if (i >= trimmed.length()) {
                    break;
                }
                // This is all or nothing as well. "2" becomes "²", but "x+1" becomes "^(x+1)"
                // because 'x' has no superscript entry.
                if (!((Map) SUPERSCRIPT_MAP).containsKey(Character.valueOf(trimmed.charAt(i)))) {
                    allMapped = false;
                    break;
                }
                i++;
            }
        }
        // As in toSubscript, empty text is not mapped and comes back as "^()".
        if (!allMapped) {
            return ComposeHelpers.wrap("^(", trimmed, ")");
        }
        ArrayList arrayList = new ArrayList(trimmed.length());
        for (int i2 = 0; i2 < trimmed.length(); i2++) {
            Object mapped = ((Map) SUPERSCRIPT_MAP).get(Character.valueOf(trimmed.charAt(i2)));
            // The check above has already confirmed every character is a key, so this throws only
            // if a key is mapped to null.
            mapped.getClass();
            arrayList.add((Character) mapped);
        }
        return r8.l_2.z0(arrayList, "", null, null, null, 62);
    }
}
