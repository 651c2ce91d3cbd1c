/*
 * Joins a fixed set of LibraryVersion entries into a name/version string once, at construction.
 * Each getDescription call appends the entries then held in the shared PayloadHolder, whose value
 * must be a HashSet of LibraryVersion, reading it under that set's lock.
 */
package app.library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final String libraryNames;
    public final PayloadHolder store;

    public LibraryVersionSet(Set<LibraryVersion> libraries, PayloadHolder store) {
        this.libraryNames = joinLibraries(libraries);
        this.store = store;
    }

    /**
     * Example: entries ("a", "1") and ("b", "2") give "a/1 b/2" in the set's iteration order; an
     * empty set gives "".
     */
    public static String joinLibraries(Set<LibraryVersion> libraries) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = libraries.iterator();
        while (it.hasNext()) {
            LibraryVersion lv = it.next();
            sb.append(lv.libraryName);
            sb.append('/');
            sb.append(lv.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String getDescription() {
        PayloadHolder holder = store;
        Set<LibraryVersion> libraries;
        synchronized ((HashSet) holder.value) {
            libraries = Collections.unmodifiableSet((HashSet<LibraryVersion>) holder.value);
        }
        // With nothing held, only the fixed text is returned, with no trailing space.
        if (libraries.isEmpty()) {
            return this.libraryNames;
        }
        // Example: fixed "a/1" and held entry ("c", "3") give "a/1 c/3".
        StringBuilder sb = new StringBuilder();
        sb.append(this.libraryNames);
        sb.append(' ');
        Set<LibraryVersion> current;
        synchronized ((HashSet) holder.value) {
            current = Collections.unmodifiableSet((HashSet<LibraryVersion>) holder.value);
        }
        sb.append(joinLibraries(current));
        return sb.toString();
    }
}
