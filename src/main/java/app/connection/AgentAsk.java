/*
 * Immutable value for one ask: an id, an app, a host, a list of wanted items and a creation time
 * in milliseconds. Equality is value-based over all five fields, and AgentAskParser builds
 * instances from JSON.
 */
package app.connection;

public final class AgentAsk {
    /**
     * Shared parser instance; parseAgentAsk is static, so it can also be called directly on the
     * parser class.
     */
    public static final app.connection.AgentAskParser Companion = new app.connection.AgentAskParser();
    public final java.lang.String app;
    public final java.lang.String askId;
    public final long createdMs;
    public final java.lang.String host;
    public final java.lang.Object wants;

    public AgentAsk(java.lang.String askId, java.lang.String app, java.lang.String host, java.util.List wants, long createdMs) {
        this.askId = askId;
        this.app = app;
        this.host = host;
        this.wants = wants;
        this.createdMs = createdMs;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.connection.AgentAsk)) {
            return false;
        }
        app.connection.AgentAsk agentAsk = (app.connection.AgentAsk) other;
        return this.askId.equals(agentAsk.askId) && this.app.equals(agentAsk.app) && this.host.equals(agentAsk.host) && this.wants.equals(agentAsk.wants) && this.createdMs == agentAsk.createdMs;
    }

    @Override
    public final int hashCode() {
        // Folds the five field hashes with multiplier 31 in the order id, app, host, wants,
        // created, and int overflow simply wraps. This method and equals dereference every
        // reference field, so none may be null, which the parser guarantees.
        return (((((((this.askId.hashCode() * 31) + this.app.hashCode()) * 31) + this.host.hashCode()) * 31) + this.wants.hashCode()) * 31) + java.lang.Long.hashCode(this.createdMs);
    }

    @Override
    public final java.lang.String toString() {
        return "AgentAsk(id=" + this.askId + ", app=" + this.app + ", host=" + this.host + ", wants=" + this.wants + ", createdMs=" + this.createdMs + ")";
    }
}
