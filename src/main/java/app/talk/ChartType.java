/*
 * Four kinds of chart that data can be shown as.
 */
package app.talk;

public enum ChartType {
    Bar,
    Line,
    Score,
    Range;

    private ChartType() {
    }

}
