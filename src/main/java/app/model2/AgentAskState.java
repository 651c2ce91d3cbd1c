/*
 * Singleton chat state whose toString is "AgentAsk". Equality is by type, so any two AgentAskState
 * objects are equal, and the hash is a fixed constant.
 */
package app.model2;

public final class AgentAskState extends ChatState {
    public static final AgentAskState instance = new AgentAskState();

    public boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof AgentAskState;
        }
        return true;
    }

    public int hashCode() {
        return -1384344745;
    }

    public String toString() {
        return "AgentAsk";
    }
}
