/*
 * Compiles four regular expressions once, when the class loads, for box characters, rule lines and
 * pipe-delimited rows.
 */
package app.ui;

import kotlin.text.Regex;

public abstract class TextPatterns {
    public static final Regex BOX_DRAWING_PATTERN;
    public static final Regex DIAGRAM_LABEL_PATTERN;
    public static final Regex PIPE_ROW_PATTERN;
    public static final Regex RULE_LINE_PATTERN;

    static {
        DIAGRAM_LABEL_PATTERN = new Regex("^(?:diagram|ascii|box|art|tree|flow|chart|graph|map)$");
        BOX_DRAWING_PATTERN = new Regex("[\u250c\u2510\u2514\u2518\u251c\u2524\u252c\u2534\u253c\u2500\u2502\u2550\u2551\u2554\u2557\u255a\u255d\u2560\u2563\u2566\u2569\u256c\u25b2\u25bc\u25c0\u25b6\u2191\u2193\u2190\u2192\u2197\u2198\u2199\u2196]");
        // Matches a plus, two or more dashes or equals signs and a plus, such as "+--+", or a run
        // of at least six dashes or equals signs; five alone do not match.
        RULE_LINE_PATTERN = new Regex("\\+[-=]{2,}\\+|[-=]{6,}");
        PIPE_ROW_PATTERN = new Regex("\\|.*\\|");
    }
}
