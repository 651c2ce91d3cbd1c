package app.chat;

public final class Portrait implements YearMonthCompanion {

  public final String month;

  public Portrait(String month) {
    this.month = month;
  }

  public final String getMonth() {
    return this.month;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof Portrait)) return false;
    Portrait that = (Portrait) other;
    // Equality and hashCode use month alone. A null month makes both throw NullPointerException.
    return month.equals(that.month);
  }

  @Override
  public int hashCode() {
    return month.hashCode();
  }

  @Override
  public String toString() {
    return "Portrait(month=" + month + ")";
  }
}
