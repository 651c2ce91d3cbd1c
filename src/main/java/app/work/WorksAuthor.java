package app.work;

public final class WorksAuthor {
    public final String name;
    public final String authorId;

    /**
     * Both values must be non-null: equals and hashCode dereference them.
     */
    public WorksAuthor(String name, String authorId) {
        this.name = name;
        this.authorId = authorId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WorksAuthor) {
                WorksAuthor otherAuthor = (WorksAuthor) other;
                if (this.name.equals(otherAuthor.name) && this.authorId.equals(otherAuthor.authorId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal authors hash alike.
        int hash = this.name.hashCode() * 31;
        return (hash + this.authorId.hashCode());
    }

    @Override
    public String toString() {
        return "WorksAuthor(name=" + this.name + ", authorId=" + this.authorId + ")";
    }
}
