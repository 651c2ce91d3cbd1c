package app.work;

public final class WorksSources {

    public final PayoutSource primarySource;
    public final PayoutSource payouts;

    public WorksSources(PayoutSource primarySource, PayoutSource payouts) {
        this.primarySource = primarySource;
        this.payouts = payouts;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WorksSources)) return false;

        WorksSources that = (WorksSources) obj;

        // Sources are compared by reference, so two distinct but equal PayoutSource objects make
        // the pairs unequal.
        if (this.primarySource != that.primarySource) return false;
        return this.payouts == that.payouts;
    }

    @Override
    public int hashCode() {
        // Both sources must be non-null here, or hashCode throws.
        int result = this.primarySource.hashCode();
        result = result * 31 + this.payouts.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "WorksSources(evuun=" + this.primarySource + ", payouts=" + this.payouts + ")";
    }
}
