/*
 * Immutable triple of role, name key and stroke strings with value equality; only role and stroke
 * have getters, so nameKey is read through its public field.
 */
package app.shop;

import app.dispatch.ComposeHelpers;

public final class ExtraCrewSpec {
    public final String role;
    public final String nameKey;
    public final String stroke;

    public ExtraCrewSpec(String role, String nameKey, String stroke) {
        this.role = role;
        this.nameKey = nameKey;
        this.stroke = stroke;
    }

    public final String getRole() {
        return this.role;
    }

    public final String getStroke() {
        return this.stroke;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExtraCrewSpec)) {
            return false;
        }
        ExtraCrewSpec extraCrewSpec = (ExtraCrewSpec) obj;
        // All three strings are dereferenced, so none may be null for equals or hashCode.
        return this.role.equals(extraCrewSpec.role) && this.nameKey.equals(extraCrewSpec.nameKey) && this.stroke.equals(extraCrewSpec.stroke);
    }

    @Override
    public final int hashCode() {
        // Folds role, then nameKey, then adds stroke, which covers the same fields equals
        // compares.
        return this.stroke.hashCode() + ComposeHelpers.combineString(this.role.hashCode() * 31, this.nameKey, 31);
    }

    @Override
    public final String toString() {
        String role = this.role;
        String nameKey = this.nameKey;
        String stroke = this.stroke;
        // The text is built in two helper calls: the first five pieces, then stroke and the
        // closing parenthesis.
        StringBuilder builder = ComposeHelpers.newBuilderFive("ExtraCrewSpec(role=", role, ", nameKey=", nameKey, ", stroke=");
        return ComposeHelpers.appendTwo(builder, stroke, ")");
    }
}
