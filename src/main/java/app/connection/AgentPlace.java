/*
 * Immutable value for one place, holding app, name, glyph, how and a listed flag, compared by all
 * five fields. AgentPlaceParser creates it from JSON.
 */
package app.connection;

public final class AgentPlace {
    /**
     * Shared parser instance; parseAgentPlace is static and works without it.
     */
    public static final app.connection.AgentPlaceParser Companion = new app.connection.AgentPlaceParser();
    public final java.lang.String app;
    public final java.lang.String glyph;
    public final java.lang.String how;
    public final boolean listed;
    public final java.lang.String name;

    public AgentPlace(java.lang.String app, java.lang.String name, java.lang.String glyph, java.lang.String how, boolean listed) {
        this.app = app;
        this.name = name;
        this.glyph = glyph;
        this.how = how;
        this.listed = listed;
    }

    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.connection.AgentPlace)) {
            return false;
        }
        app.connection.AgentPlace agentPlace = (app.connection.AgentPlace) other;
        return this.app.equals(agentPlace.app) && this.name.equals(agentPlace.name) && this.glyph.equals(agentPlace.glyph) && this.how.equals(agentPlace.how) && this.listed == agentPlace.listed;
    }

    @Override
    public final int hashCode() {
        // Folds the five field hashes with multiplier 31 in the order app, name, glyph, how,
        // listed. As in equals, each string field is dereferenced here, so none may be null.
        return (((((((this.app.hashCode() * 31) + this.name.hashCode()) * 31) + this.glyph.hashCode()) * 31) + this.how.hashCode()) * 31) + java.lang.Boolean.hashCode(this.listed);
    }

    @Override
    public final java.lang.String toString() {
        return "AgentPlace(app=" + this.app + ", name=" + this.name + ", glyph=" + this.glyph + ", how=" + this.how + ", listed=" + this.listed + ")";
    }
}
