/*
 * Event carrying one TalkChart, with equality and hash delegated to the chart, so a null chart
 * makes equals and hashCode throw.
 */
package app.talk;

public final class ChartUpdate extends Event {
   public final TalkChart chart;

   public ChartUpdate(TalkChart chart) {
      this.chart = chart;
   }

   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ChartUpdate) {
            ChartUpdate update = (ChartUpdate)other;
            if (this.chart.equals(update.chart)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      return this.chart.hashCode();
   }

   public final String toString() {
      return "Chart(chart=" + this.chart + ")";
   }
}
