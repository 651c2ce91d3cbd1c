/*
 * Narrows a directory listing to the font files of one prefix; every match is case-sensitive.
 */
package app.paint;

import java.io.File;
import java.io.FileFilter;
import kotlin.text.StringsKt;

// Accepts regular .otf/.ttf files whose name starts with the given prefix and an underscore.
public final class FontFileFilter implements FileFilter {
    public FontFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File file) {
        // Directories and other non-regular entries are rejected before any name check.
        if (!file.isFile()) return false;
        String name = file.getName();
        name.getClass();
        // The underscore keeps the prefix "Ha" from matching "Hans_400.ttf".
        if (!StringsKt.startsWith(name, this.prefix + "_", false)) {
            return false;
        }

        String name2 = file.getName();
        name2.getClass();
        // Either extension passes, but "Hans_400.OTF" fails because case is not ignored.
        if (StringsKt.endsWith(name2, ".otf", false)) {
            return true;
        }

        String name3 = file.getName();
        name3.getClass();
        return StringsKt.endsWith(name3, ".ttf", false);
    }

    public final String prefix;
}
