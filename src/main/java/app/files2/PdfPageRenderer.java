package app.files2;

import android.graphics.pdf.PdfRenderer;
import app.files3.AttachmentPicker;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PdfPageRenderer implements Function2 {
    public final PdfRenderer renderer;
    public final int pageIndex;
    public final int width;
    public final int height;

    public PdfPageRenderer(PdfRenderer pdfRenderer, int i, int i2, int i3) {
        this.renderer = pdfRenderer;
        this.pageIndex = i;
        this.width = i2;
        this.height = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only renderer, pageIndex and width go in as regular arguments. Height is ORed with 1 and
        // passed through updateChangedFlags as the final argument.
        AttachmentPicker.PdfPage(this.renderer, this.pageIndex, this.width, composer, RecomposeScopeImplKt.updateChangedFlags(this.height | 1));
        return Unit.INSTANCE;
    }
}
