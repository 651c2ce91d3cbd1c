/*
 * A ScreenKey that names a mailbox by id; equality and hash use the id alone, so two Mailbox keys
 * with equal ids are interchangeable as keys.
 */
package app.chat;

// Screen key that opens a mailbox by its id.
public final class Mailbox implements ScreenKey {
    public final String id;

    public Mailbox(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    @Override
    public final boolean equals(Object arg1) {
        boolean fast;
        if (this == arg1) {
            fast = true;
        } else {
            fast = false;
            // Any non-Mailbox, including null, is unequal.
            if (arg1 instanceof Mailbox && id.equals(((Mailbox) arg1).id)) {
                fast = true;
            }
        }
        return fast;
    }

    @Override
    public final int hashCode() {
        return id.hashCode();
    }

    @Override
    public final String toString() {
        return "Mailbox(id=" + id + ")";
    }
}
