/*
 * Value pair of service and name, compared and hashed on both fields; its Companion is a
 * FromCardParser instance.
 */
package app.card;

public final class FromCard {
    public static final FromCardParser Companion = new FromCardParser();
    public final String service;
    public final String name;

    public FromCard(String service, String name) {
        this.service = service;
        this.name = name;
    }

    /**
     * Both fields are dereferenced, so equals and hashCode need non-null service and name.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            return other instanceof FromCard
                    && this.service.equals(((FromCard)other).service)
                    && this.name.equals(((FromCard)other).name);
        } else {
            return true;
        }
    }

    public final int hashCode() {
        int serviceHash = this.service.hashCode();
        // Combines as 31 × service hash + name hash, consistent with equals.
        return this.name.hashCode() + serviceHash * 31;
    }

    public final String toString() {
        return "FromCard(service=" + this.service + ", name=" + this.name + ")";
    }
}
