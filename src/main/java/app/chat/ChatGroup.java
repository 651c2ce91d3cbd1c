/*
 * Final value object for one chat group, holding an id, a display name, a named flag and a list of
 * member ids, all set once in the constructor. ChatGroupParser.parseChatGroup builds it from JSON,
 * and equals and hashCode both use all four fields, so two groups read from identical JSON compare
 * equal.
 */
package app.chat;

import java.util.List;

public final class ChatGroup
{
    /**
     * Holds a ChatGroupParser instance, but the parser's methods are static, so calls do not need
     * it.
     */
    public static final ChatGroupParser Companion;
    public final String id;
    /**
     * Typed as Object but only ever set from the constructor's List argument, which is why
     * getMembers can cast it back.
     */
    public final Object members;
    public final boolean named;
    public final String name;
    
    static {
        Companion = new ChatGroupParser();
    }

    public ChatGroup(final List members, final boolean named, final String id, final String name) {
        this.id = id;
        this.name = name;
        this.named = named;
        this.members = members;
    }

    public final String getId() {
        return this.id;
    }

    public final List getMembers() {
        return (List)this.members;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof ChatGroup) {
                final ChatGroup chatGroup = (ChatGroup)o;
                // Both id and name are compared with equals on this object's values, so they must
                // be non-null here; the parser always supplies a non-null name.
                if (this.id.equals(chatGroup.id) && this.name.equals(chatGroup.name) && this.named == chatGroup.named && this.members.equals(chatGroup.members)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines id, name, named and members with multiplier 31 in that order, matching the
        // fields equals checks, so equal groups always hash alike.
        final int hash = ((this.id.hashCode() * 31 + this.name.hashCode()) * 31 + Boolean.hashCode(this.named)) * 31;
        return this.members.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ChatGroup(id=").append(this.id).append(", name=").append(this.name).append(", named=").append(this.named).append(", members=").append(this.members)
                .append(")").toString();
    }
}
