/*
 * App event carrying one GroupEvent. equals, hashCode and toString delegate to that group, so
 * messages compare by the group's contents.
 */
package app.model2;

public final class GroupEventMsg extends AppEvent {
    public final GroupEvent group;

    public GroupEventMsg(GroupEvent group) {
        this.group = group;
    }

    public final GroupEvent getGroup() {
        return this.group;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof GroupEventMsg) && this.group.equals(((GroupEventMsg) obj).group);
        }
        return true;
    }

    public int hashCode() {
        return this.group.hashCode();
    }

    public String toString() {
        return "GroupEventMsg(group=" + this.group + ")";
    }
}
