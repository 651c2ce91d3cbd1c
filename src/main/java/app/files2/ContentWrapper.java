/*
 * Adapts a MediaCard call to a two-argument composable function: invoke casts the first argument
 * to a Composer and passes the captured book file, repository, two flags and menu callback
 * straight to AttachmentPicker.MediaCard.
 */
package app.files2;

import app.files.FileRepository;

import app.files3.AttachmentPicker;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentWrapper implements Function2 {
    public final boolean $hide;
    public final boolean $hl;
    public final Function0 $menuStyle;
    public final FileRepository $module;
    public final BookFile $moduleStyle;

    public ContentWrapper(BookFile bookFile, FileRepository fileRepository, boolean hide, boolean hl, Function0 menuStyle, int flags) {
        this.$moduleStyle = bookFile;
        this.$module = fileRepository;
        this.$hide = hide;
        this.$hl = hl;
        this.$menuStyle = menuStyle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The changed flags come from the constant 1 alone, so the same value is sent on every
        // call.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        AttachmentPicker.MediaCard(this.$moduleStyle, this.$module, this.$hide, this.$hl, this.$menuStyle, composer, changed);
        return Unit.INSTANCE;
    }
}
