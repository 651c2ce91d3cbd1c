/*
 * Holds a group's state, id, name and member list, with equality over all four fields.
 */
package app.model2;

import java.util.List;

public final class GroupEvent {
    public final String state;
    public final String groupId;
    public final String name;
    /**
     * Declared as Object, but the constructor only ever assigns a List, so the cast in getMembers
     * holds.
     */
    public final Object members;

    public GroupEvent(String state, String str1, String str2, List list) {
        this.state = state;
        this.groupId = str1;
        this.name = str2;
        this.members = list;
    }

    public final List getMembers() {
        return (List) this.members;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Each field is dereferenced here and in hashCode, so all four are expected to be
            // non-null.
            return (obj instanceof GroupEvent) && this.state.equals(((GroupEvent) obj).state) && this.groupId.equals(((GroupEvent) obj).groupId) && this.name.equals(((GroupEvent) obj).name) && this.members.equals(((GroupEvent) obj).members);
        }
        return true;
    }

    public int hashCode() {
        // Chains state, groupId and name by multiplying by 31 at each step, then adds the members'
        // hash unscaled.
        return this.members.hashCode() + (((this.state.hashCode() * 31 + this.groupId.hashCode()) * 31 + this.name.hashCode()) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("GroupEvent(state=").append(this.state).append(", groupId=").append(this.groupId).append(", name=");
        sb.append(this.name);
        sb.append(", members=");
        sb.append(this.members);
        sb.append(")");
        return sb.toString();
    }
}
