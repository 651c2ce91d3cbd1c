/*
 * Exposes DEFAULT_FLAG, which is fixed at 0 when the class is first loaded.
 */
package app.util2;

import java.util.WeakHashMap;

public abstract class Registry {
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        new ThreadLocal();
        new WeakHashMap(0);
    }
}
