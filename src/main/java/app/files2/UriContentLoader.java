/*
 * Reads a content Uri off the main flow in one of three modes, chosen by mode. Mode 0 returns a
 * Triple of display name, all bytes and MIME type. Mode 1 returns the bytes, or null when the
 * stream cannot be opened or exceeds 15 MiB. Mode 2 returns a Triple of display name, all bytes
 * and video duration in milliseconds, which may be null. invoke always builds a fresh copy through
 * create and runs invokeSuspend on it directly. The body has no suspension points, so each run
 * completes in one call.
 */
package app.files2;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import kotlin.io.CloseableKt;
import app.work.FtypBrands;

import kotlin.Triple;
import kotlin.ResultKt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Set;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class UriContentLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the load performed. create passes it to each copy, so the copy does the same job.
     */
    public final int mode;

    public final Context context;
    public final Uri uri;

    public UriContentLoader(Context context, Uri uri, Continuation continuation, int i) {
        super(2, continuation);
        this.mode = i;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.mode) {
            case 0:
                // p0, the CoroutineScope, is not used by create. Only p1 becomes the new copy's
                // continuation, and Unit is the start value.
                return ((UriContentLoader) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((UriContentLoader) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((UriContentLoader) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                Uri uri = this.uri;
                return new UriContentLoader(this.context, uri, continuation, 0);
            case 1:
                Uri uri2 = this.uri;
                return new UriContentLoader(this.context, uri2, continuation, 1);
            default:
                Uri uri3 = this.uri;
                return new UriContentLoader(this.context, uri3, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Wraps the whole body so that checked exceptions from the content resolver escape through
        // sneakyThrow unchanged.
        try {
            String displayName;
            byte[] byteArray;
            int columnIndex;
            String string;
            byte[] bN;
            int columnIndex2;
            String string2;
            byte[] bN2;
            switch (this.mode) {
                case 0:
                    // Throws if the value passed in is a failed Result. invoke always passes Unit,
                    // so this does not fire on that path.
                    ResultKt.throwOnFailure(obj);
                    // The projection asks only for the display name column.
                    String[] strArr = {"_display_name"};
                    // The query's Bundle form, which the five-argument form becomes on the device (API 26 on): a
                    // documents provider refuses the five-argument form itself, as it is called under Robolectric.
                    Cursor cursorQuery = this.context.getContentResolver().query(this.uri, strArr, (android.os.Bundle) null, null);
                    displayName = null;
                    if (cursorQuery != null) {
                        try {
                            // Takes the name from the first row only. moveToFirst fails on an
                            // empty cursor, getColumnIndex gives -1 for a missing column, and
                            // blank names are rejected, so any of these leads to the fallback
                            // below.
                            if (cursorQuery.moveToFirst() && (columnIndex2 = cursorQuery.getColumnIndex("_display_name")) >= 0 && (string2 = cursorQuery.getString(columnIndex2)) != null && !StringsKt.isBlank(string2)) {
                                displayName = string2;
                            }
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } finally {
                                // closeFinally closes the cursor and adds any close failure to th
                                // as suppressed. The outer throw then rethrows th.
                                CloseableKt.closeFinally(cursorQuery, th);
                            }
                        }
                        // The normal path closes the cursor here, after the name has been read.
                        cursorQuery.close();
                    }
                    if (displayName == null) {
                        String lastPathSegment2 = this.uri.getLastPathSegment();
                        // Falls back to the text after the last '/' in the last path segment, or
                        // the whole segment if it has no '/'. Example: "primary:Docs/report.pdf"
                        // gives "report.pdf". A null or blank result becomes "file".
                        if (lastPathSegment2 == null || StringsKt.isBlank(displayName = StringsKt.substringAfterLast(lastPathSegment2, '/', lastPathSegment2))) {
                            displayName = "file";
                        }
                    }
                    String type = this.context.getContentResolver().getType(this.uri);
                    // getType returns null when the provider reports no type. In that case the
                    // generic binary type is used.
                    if (type == null) {
                        type = "application/octet-stream";
                    }
                    InputStream inputStreamOpenInputStream = this.context.getContentResolver().openInputStream(this.uri);
                    // A null stream gives an empty array, so the result looks like an empty file
                    // rather than a failure.
                    if (inputStreamOpenInputStream != null) {
                        try {
                            // Reads the entire stream into memory with no size cap, unlike mode 1.
                            bN = kotlin.io.ByteStreamsKt.readBytes(inputStreamOpenInputStream);
                        } catch (Throwable th2) {
                            try {
                                throw th2;
                            } finally {
                                CloseableKt.closeFinally(inputStreamOpenInputStream, th2);
                            }
                        }
                        inputStreamOpenInputStream.close();
                    } else {
                        bN = new byte[0];
                    }
                    // The Triple is in the order (name, bytes, MIME type), and none of the three
                    // values is null.
                    return new Triple(displayName, bN, type);
                case 1:
                    ResultKt.throwOnFailure(obj);
                    InputStream inputStreamOpenInputStream2 = this.context.getContentResolver().openInputStream(this.uri);
                    if (inputStreamOpenInputStream2 == null) {
                        // Callers receive null in this case and also when the content is too
                        // large, so the two cases cannot be told apart.
                        return null;
                    }
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // Copies in 16 KiB chunks, which lets the size check run before the whole
                        // content is buffered.
                        byte[] bArr2 = new byte[16384];
                        // Running total of the bytes read so far.
                        int i = 0;
                        while (true) {
                            int i2 = inputStreamOpenInputStream2.read(bArr2);
                            // read returns -1 at the end of the stream. Everything collected so
                            // far is then returned.
                            if (i2 < 0) {
                                byteArray = byteArrayOutputStream.toByteArray();
                                break;
                            }
                            i += i2;
                            // Content larger than 15 MiB is not loaded
                            if (i > 15728640) {
                                // Stops reading partway through. The stream is still closed at the
                                // close call below.
                                byteArray = null;
                                break;
                            }
                            byteArrayOutputStream.write(bArr2, 0, i2);
                        }
                    } catch (Throwable th3) {
                        try {
                            throw th3;
                        } finally {
                            CloseableKt.closeFinally(inputStreamOpenInputStream2, th3);
                        }
                    }
                    inputStreamOpenInputStream2.close();
                    return byteArray;
                default:
                    ResultKt.throwOnFailure(obj);
                    String[] strArr2 = {"_display_name"};
                    // The same single-column projection as mode 0, here using the five-argument
                    // query form.
                    Cursor cursorQuery2 = this.context.getContentResolver().query(this.uri, strArr2, null, null, null);
                    displayName = null;
                    if (cursorQuery2 != null) {
                        try {
                            if (cursorQuery2.moveToFirst() && (columnIndex = cursorQuery2.getColumnIndex("_display_name")) >= 0 && (string = cursorQuery2.getString(columnIndex)) != null && !StringsKt.isBlank(string)) {
                                displayName = string;
                            }
                        } catch (Throwable th4) {
                            try {
                                throw th4;
                            } finally {
                                CloseableKt.closeFinally(cursorQuery2, th4);
                            }
                        }
                        cursorQuery2.close();
                    }
                    if (displayName == null) {
                        String lastPathSegment4 = this.uri.getLastPathSegment();
                        if (lastPathSegment4 == null || StringsKt.isBlank(displayName = StringsKt.substringAfterLast(lastPathSegment4, '/', lastPathSegment4))) {
                            // The fallback name here is "media", not "file". Blank or missing
                            // names end up with this value.
                            displayName = "media";
                        }
                    }
                    String type2 = this.context.getContentResolver().getType(this.uri);
                    // Stays null unless a duration is read successfully.
                    Long length = null;
                    // The duration is only read for video types or .mp4/.webm names
                    boolean isVideo = true;
                    // The MIME prefix is matched ignoring case, so "VIDEO/MP4" counts. A null type
                    // becomes "" and fails this test, which leaves only the name check.
                    if (!StringsKt.startsWith(type2 == null ? "" : type2, "video/", true)) {
                        Locale locale = Locale.ROOT;
                        // Lowercases with Locale.ROOT so that locale case rules do not change the
                        // suffix. For example, "Clip.MP4" becomes "clip.mp4" and matches.
                        String lowerCase = displayName.toLowerCase(locale);
                        if (!StringsKt.endsWith(lowerCase, ".mp4", false)) {
                            String lowerCase2 = displayName.toLowerCase(locale);
                            if (!StringsKt.endsWith(lowerCase2, ".webm", false)) {
                                isVideo = false;
                            }
                        }
                    }
                    if (isVideo) {
                        Set heifBrands = FtypBrands.heifBrands;
                        Object durationResult;
                        try {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(this.context, this.uri);
                                // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, a decimal
                                // string of milliseconds. The value is null when the retriever has
                                // none.
                                String strExtractMetadata = mediaMetadataRetriever.extractMetadata(9);
                                if (strExtractMetadata != null) {
                                    // Non-numeric text gives null, so length stays null.
                                    durationResult = StringsKt.toLongOrNull(strExtractMetadata, 10);
                                } else {
                                    durationResult = null;
                                }
                            } catch (Throwable th5) {
                                try {
                                    // Releases the retriever on error and ignores any failure
                                    // during release. The original error is then rethrown to the
                                    // outer catch.
                                    mediaMetadataRetriever.release();
                                } catch (Throwable ignored) {
                                }
                                throw th5;
                            }
                            try {
                                // Release failures on the success path are ignored, so they cannot
                                // discard a duration that was read.
                                mediaMetadataRetriever.release();
                            } catch (Throwable ignored) {
                            }
                        } catch (Throwable th6) {
                            // Any failure, such as setDataSource rejecting the Uri, is stored as a
                            // failed Result. The duration is skipped, and loading the bytes
                            // continues.
                            durationResult = new Result.Failure(th6);
                        }
                        if (!(durationResult instanceof Result.Failure)) {
                            // Reached only on success, but the value may still be null when the
                            // metadata is missing or not a number.
                            length = (Long) durationResult;
                        }
                    }
                    InputStream inputStreamOpenInputStream3 = this.context.getContentResolver().openInputStream(this.uri);
                    if (inputStreamOpenInputStream3 != null) {
                        try {
                            // As in mode 0, the whole content is read with no size limit.
                            bN2 = kotlin.io.ByteStreamsKt.readBytes(inputStreamOpenInputStream3);
                        } catch (Throwable th7) {
                            try {
                                throw th7;
                            } finally {
                                CloseableKt.closeFinally(inputStreamOpenInputStream3, th7);
                            }
                        }
                        inputStreamOpenInputStream3.close();
                    } else {
                        bN2 = new byte[0];
                    }
                    // The Triple is (name, bytes, duration in ms). The duration is null for
                    // non-video content or when it cannot be read.
                    return new Triple(displayName, bN2, length);
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns. The throw statement only ends the method for the
            // compiler's flow check.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at run time and the Throwable is thrown as
        // it is.
        throw (T) thrown;
    }
}
