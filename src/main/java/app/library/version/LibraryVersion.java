/*
 * Immutable value pairing a library name with a version string, where equality, hash and text form
 * all use both fields. The constructor rejects only a null version.
 */
package app.library.version;

import app.dispatch.ComposeHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version throws NullPointerException with the message "Null version"; the throw
        // null after it is not reached.
        if (version == null) {
            Intrinsics.throwJavaNpe("Null version");
            throw null;
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            if (!(other instanceof LibraryVersion)) return false;
            LibraryVersion lv = (LibraryVersion) other;
            if (!this.libraryName.equals(lv.libraryName) || !this.version.equals(lv.version)) return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: a name hash of 1 becomes (1 ^ 1000003) * 1000003 = 1000002 * 1000003, which is
        // then XORed with the version hash.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return ComposeHelpers.concatAll(sb, this.version, "}");
    }
}
