package app.work;

/**
 * A bookable slot with its time, taken count and capacity.
 */
public final class WorkSlot {

    /**
     * Must be non-null: equals and hashCode call methods on it.
     */
    public final String id;
    public final long atMs;
    public final int taken;
    public final int capacity;

    public WorkSlot(long atMs, String id, int taken, int capacity) {
        this.id = id;
        this.atMs = atMs;
        this.taken = taken;
        this.capacity = capacity;
    }

    public long getAtMs() {
        return this.atMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WorkSlot) {
                WorkSlot otherSlot = (WorkSlot) other;
                if (this.id.equals(otherSlot.id)
                        && this.atMs == otherSlot.atMs
                        && this.taken == otherSlot.taken
                        && this.capacity == otherSlot.capacity) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields as equals with multiplier 31, so equal slots always hash
        // alike.
        int hash = this.id.hashCode() * 31;
        hash = (Long.hashCode(this.atMs) + hash) * 31;
        hash = (Integer.hashCode(this.taken) + hash) * 31;
        return Integer.hashCode(this.capacity) + hash;
    }

    @Override
    public String toString() {
        return "WorkSlot(id=" + this.id + ", atMs=" + this.atMs
                + ", taken=" + this.taken + ", capacity=" + this.capacity + ")";
    }
}
