/*
 * Coroutine body that renders the referral QR bitmap from the matrix, link and shop name and
 * writes it out as a PNG. The constructor used decides the mode. With context first, mode 1 writes
 * a cache file and yields the File, or null on any error. With context last, mode 0 inserts a new
 * gallery image and yields true, or false on any error. invoke and create keep the mode, so a
 * launched copy does the same work.
 */
package app.shop;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.compose.widget.ComposeHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Renders the referral QR image; mode 0 saves it to the picture gallery, mode 1 writes it to a cache file. */
public final class ReferralImageSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set in create to the coroutine scope; both branches only cast it.
     */
    public Object scope;
    public final int mode;
    public final Context context;
    public final InkQrMatrix matrix;
    public final String referralLink;
    public final String shopName;

    public ReferralImageSaver(Context context, InkQrMatrix matrix, String referralLink, String shopName, Continuation completion) {
        super(2, completion);
        this.mode = 1;
        this.context = context;
        this.matrix = matrix;
        this.referralLink = referralLink;
        this.shopName = shopName;
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) completion;
        switch (this.mode) {
            case 0:
                // Both modes build a fresh instance through k and then run m with Unit.INSTANCE.
                return ((ReferralImageSaver) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ReferralImageSaver) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch (this.mode) {
            case 0:
                {
                    // This argument order selects the mode-0 constructor, so the copy keeps the
                    // gallery behaviour; putting context first would switch it to the cache-file
                    // branch.
                    ReferralImageSaver referralImageSaver = new ReferralImageSaver(this.matrix, this.referralLink, this.shopName, this.context, completion);
                    referralImageSaver.scope = obj;
                    return referralImageSaver;
                }
            default:
                {
                    ReferralImageSaver referralImageSaver2 = new ReferralImageSaver(this.context, this.matrix, this.referralLink, this.shopName, completion);
                    referralImageSaver2.scope = obj;
                    return referralImageSaver2;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                    // Rethrows if the resumed value is a failure, before any rendering starts.
                    ResultKt.throwOnFailure(obj);
                    Object result;
                    try {
                        Bitmap bitmap = ComposeHelpers.renderQrBitmap(this.matrix, this.referralLink, this.shopName);
                        ContentValues contentValues = new ContentValues();
                        // The millisecond timestamp in the display name gives each save its own
                        // file name instead of replacing an earlier one.
                        contentValues.put("_display_name", "Mono-Referral-" + System.currentTimeMillis() + ".png");
                        contentValues.put("mime_type", "image/png");
                        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + "/Mono");
                        // insert returns null when the provider refuses the row; the bitmap is
                        // then released and false is returned without writing anything.
                        Uri uri = this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        boolean saved;
                        if (uri == null) {
                            bitmap.recycle();
                            saved = false;
                        } else {
                            OutputStream outputStream = this.context.getContentResolver().openOutputStream(uri);
                            if (outputStream != null) {
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                } catch (Throwable compressError) {
                                    CloseableKt.closeFinally(outputStream, compressError);
                                    throw compressError;
                                }
                                outputStream.close();
                            }
                            bitmap.recycle();
                            saved = true;
                        }
                        result = Boolean.valueOf(saved);
                    } catch (Throwable error) {
                        // Any Throwable, including I/O and provider errors, is wrapped so that the
                        // check below maps it to this mode's fallback instead of propagating it.
                        result = new Result.Failure(error);
                    }
                    if (result instanceof Result.Failure) {
                        return Boolean.FALSE;
                    }
                    return result;
                }
            default:
                {
                    CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                    ResultKt.throwOnFailure(obj);
                    Object result;
                    try {
                        // The file name under the app cache directory is fixed, so each call
                        // overwrites the previous referral image; mkdirs is harmless when the
                        // folder already exists.
                        File directory = new File(this.context.getCacheDir(), "mono-files");
                        directory.mkdirs();
                        File file = new File(directory, "mono-referral.png");
                        // result is set to the file before rendering so that a successful run
                        // returns it; any later throw replaces it with a Failure, and the method
                        // returns null.
                        result = file;
                        Bitmap bitmap = ComposeHelpers.renderQrBitmap(this.matrix, this.referralLink, this.shopName);
                        // FileOutputStream truncates an existing file, so an earlier image does
                        // not survive a successful write.
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Throwable compressError) {
                            CloseableKt.closeFinally(fileOutputStream, compressError);
                            throw compressError;
                        }
                        fileOutputStream.close();
                        bitmap.recycle();
                    } catch (Throwable error) {
                        result = new Result.Failure(error);
                    }
                    if (result instanceof Result.Failure) {
                        return null;
                    }
                    return result;
                }
        }
    }

    public ReferralImageSaver(InkQrMatrix matrix, String referralLink, String shopName, Context context, Continuation completion) {
        super(2, completion);
        this.mode = 0;
        this.matrix = matrix;
        this.referralLink = referralLink;
        this.shopName = shopName;
        this.context = context;
    }
}
