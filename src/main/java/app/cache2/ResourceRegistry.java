/*
 * Holds a lock object, an insertion-ordered map, an insertion-ordered key set and a volatile
 * closed flag, and offers a static helper that closes a resource.
 */
package app.cache2;



import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import androidx.lifecycle.viewmodel.internal.SynchronizedObject;

public final class ResourceRegistry {

    public final SynchronizedObject cache;
    public final LinkedHashMap entries;
    public final LinkedHashSet seenKeys;
    public volatile boolean closed;

    public ResourceRegistry() {
        cache = new SynchronizedObject();
        entries = new LinkedHashMap<>();
        this.seenKeys = new LinkedHashSet<>();
    }

    // Closes the given resource, rethrowing any failure as a RuntimeException
    public static void closeQuietly(AutoCloseable closeable) {
        // A null argument returns at once. Because the catch takes Exception, a RuntimeException
        // thrown by close is wrapped again instead of passing through.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
