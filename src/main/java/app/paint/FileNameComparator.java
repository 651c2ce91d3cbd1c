/*
 * Orders File objects by name using case-sensitive String ordering, so "B.ttf" sorts before
 * "a.ttf". Both arguments are cast to File, and the parent path is ignored.
 */
package app.paint;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileNameComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        String name1 = ((File) o1).getName();
        String name2 = ((File) o2).getName();
        return ComparisonsKt.compareValues(name1, name2);
    }
}
