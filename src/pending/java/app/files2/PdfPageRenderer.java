package app.files2;

import android.graphics.pdf.PdfRenderer;
import app.files3.AttachmentPicker;

public final class PdfPageRenderer implements e9.p_2 {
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
        s1.p_2 composer = (s1.p_2) obj;
        ((Integer) obj2).intValue();
        // Only renderer, pageIndex and width go in as regular arguments. Height is ORed with 1 and
        // passed through s1.q_2.I as the final argument.
        AttachmentPicker.PdfPage(this.renderer, this.pageIndex, this.width, composer, s1.q_2.I(this.height | 1));
        return q8.w_2.a;
    }
}
