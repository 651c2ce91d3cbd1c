/*
 * Coroutine body for PDF preview work, selected by caseIndex. invoke builds a fresh job through
 * create with the same file and index, and runs its invokeSuspend at once. Cases 0 and 3 pass the
 * file to AttachmentPicker.decodeSampledBitmap, and case 2 returns its page count. Case 1 renders
 * page one into a 960-pixel-wide bitmap and pairs it with the page count. Results come back as
 * plain objects: Bitmap, Integer or Pair.
 */
package app.files2;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import kotlin.ranges.RangesKt;
import kotlin.jdk7.AutoCloseableKt;
import app.files3.AttachmentPicker;
import kotlin.io.CloseableKt;
import java.io.File;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Background work on {@link #pdfFile} chosen by {@link #caseIndex}: a sampled
 * bitmap (0 and 3), the first page rendered to a bitmap together with the page
 * count (1), or the page count alone (2).
 */
public final class PdfThumbnailJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int caseIndex;
    public final File pdfFile;

    public PdfThumbnailJob(File pdfFile, Continuation completion, int caseIndex) {
        super(2, completion);
        this.caseIndex = caseIndex;
        this.pdfFile = pdfFile;
    }

    /**
     * Each call builds a fresh job through k with the given completion, then calls its m with
     * Unit.INSTANCE.
     */
    @Override
    public Object invoke(Object p1, Object p2) {
        switch (caseIndex) {
            case 0:
                return ((PdfThumbnailJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((PdfThumbnailJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((PdfThumbnailJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PdfThumbnailJob) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (caseIndex) {
            case 0: return new PdfThumbnailJob(pdfFile, completion, 0);
            case 1: return new PdfThumbnailJob(pdfFile, completion, 1);
            case 2: return new PdfThumbnailJob(pdfFile, completion, 2);
            // Every index outside 0 to 2 becomes 3, which does the same work as 0.
            default: return new PdfThumbnailJob(pdfFile, completion, 3);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (caseIndex) {
            case 0:
                // throwOnFailure rethrows a failed resume value before the file is touched.
                ResultKt.throwOnFailure(result);
                return AttachmentPicker.decodeSampledBitmap(pdfFile, 1600);
            case 1: {
                ResultKt.throwOnFailure(result);
                File f = pdfFile;
                Object page;
                // Any failure while opening, rendering or closing yields a null bitmap.
                try {
                    ParcelFileDescriptor fd = ParcelFileDescriptor.open(f, 268435456);
                    try {
                        PdfRenderer renderer = new PdfRenderer(fd);
                        try {
                            // A document with no pages leaves the bitmap null but still returns a
                            // Pair with the counted pages.
                            if (renderer.getPageCount() <= 0) {
                                page = null;
                            } else {
                                PdfRenderer.Page pd = renderer.openPage(0);
                                try {
                                    int w = 960;
                                    // The width is fixed and the height follows the page's aspect
                                    // ratio, clamped to 200..1800. For example, a 595×842 page
                                    // gives 842/595×960 ≈ 1358, and a 842×595 landscape page gives
                                    // about 678. A 1000×100 strip gives 96, which is raised to
                                    // 200.
                                    float ratio = (float) pd.getHeight() / (float) pd.getWidth() * (float) w;
                                    int height = RangesKt.coerceIn((int) ratio, 200, 1800);
                                    // ARGB_8888 uses 4 bytes per pixel, so the largest possible
                                    // bitmap, 960×1800, takes 6,912,000 bytes.
                                    Bitmap b = Bitmap.createBitmap(w, height, Bitmap.Config.ARGB_8888);
                                    page = b;
                                    b.eraseColor(-1); // white
                                    pd.render(b, null, null, 1);
                                } catch (Throwable pdfPage) {
                                    // closeFinally closes the resource and, when given the pending
                                    // exception, keeps that exception as the one thrown. The page
                                    // closes before the renderer, and the renderer before the
                                    // descriptor.
                                    AutoCloseableKt.closeFinally(pd, pdfPage);
                                    throw pdfPage;
                                }
                                AutoCloseableKt.closeFinally(pd, null);
                            }
                        } catch (Throwable pdfRenderer) {
                            AutoCloseableKt.closeFinally(renderer, pdfRenderer);
                            throw pdfRenderer;
                        }
                        AutoCloseableKt.closeFinally(renderer, null);
                    } catch (Throwable fd3) {
                        CloseableKt.closeFinally(fd, fd3);
                        throw fd3;
                    }
                    CloseableKt.closeFinally(fd, null);
                } catch (Throwable failure) {
                    // The failure is wrapped in a Result.Failure only so the next line can tell it
                    // apart from a bitmap.
                    page = new Result.Failure(failure);
                }
                Bitmap bitmap = (Bitmap) (!(page instanceof Result.Failure) ? page : null);
                // The page count comes from a separate AttachmentPicker call on the same file,
                // whether or not rendering worked, so Pair(null, n) is possible.
                return new Pair(bitmap, new Integer(AttachmentPicker.countPdfPages(f)));
            }
            case 2:
                ResultKt.throwOnFailure(result);
                // Boxed so that the job's result is an Object.
                return new Integer(AttachmentPicker.countPdfPages(pdfFile));
            default:
                ResultKt.throwOnFailure(result);
                return AttachmentPicker.decodeSampledBitmap(pdfFile, 1600);
        }
    }
}
