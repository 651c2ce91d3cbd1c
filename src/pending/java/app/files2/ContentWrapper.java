package app.files2;

import app.files.FileRepository;

import app.files3.AttachmentPicker;

/**
 * Draws AttachmentPicker.MediaCard for the captured book and repository.
 */
public final class ContentWrapper implements e9.p_2 {
    public final boolean $hide;
    public final boolean $hl;
    public final e9.a_2 $menuStyle;
    public final FileRepository $module;
    public final BookFile $moduleStyle;

    public ContentWrapper(BookFile bookFile, FileRepository fileRepository, boolean hide, boolean hl, e9.a_2 menuStyle, int flags) {
        this.$moduleStyle = bookFile;
        this.$module = fileRepository;
        this.$hide = hide;
        this.$hl = hl;
        this.$menuStyle = menuStyle;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s1.p_2 composer = (s1.p_2) obj;
        ((Integer) obj2).getClass();
        // The changed value is always I(1), whatever flags the constructor received.
        int changed = s1.q_2.I(1);
        AttachmentPicker.MediaCard(this.$moduleStyle, this.$module, this.$hide, this.$hl, this.$menuStyle, composer, changed);
        return q8.w_2.a;
    }
}
