/*
 * Coroutine body that reads a content Uri through the Context's ContentResolver. create builds a
 * fresh instance for each run, copying the context, uri and label and storing the scope in L$0.
 * invoke calls create and then runs the new instance at once. Mode 0 also works out a display name
 * and a MIME type, each with its own fallback. Mode 1 only reads the bytes.
 */
package app.files2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;

import kotlin.io.CloseableKt;
import kotlin.Triple;
import kotlin.ResultKt;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * The label picks the task. Label 0 reads the display name, MIME type and bytes into a Triple.
 * Any other label returns only the bytes. Both paths return null instead of throwing when opening
 * or reading fails.
 */
public final class UriFileReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final int label;
    public final Context $context;
    public final Uri $uri;

    /**
     * i10 selects the mode: 0 returns a Triple, any other value returns the bytes only.
     */
    public UriFileReader(Context context, Uri uri, Continuation continuation, int i10) {
        super(2, continuation);
        this.label = i10;
        this.$context = context;
        this.$uri = uri;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.label) {
            case 0:
                // Both branches are identical, because the mode matters only inside invokeSuspend.
                return ((UriFileReader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((UriFileReader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.label) {
            case 0:
                final UriFileReader uriFileReader = new UriFileReader(this.$context, this.$uri, continuation, 0);
                uriFileReader.L$0 = obj;
                return uriFileReader;
            default:
                final UriFileReader uriFileReader2 = new UriFileReader(this.$context, this.$uri, continuation, 1);
                uriFileReader2.L$0 = obj;
                return uriFileReader2;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object readResult;
        Object readResult2;
        String displayName;
        switch (this.label) {
            case 0:
                // Rethrows at once if the coroutine was resumed with a failure.
                ResultKt.throwOnFailure(result);
                final ContentResolver contentResolver = this.$context.getContentResolver();
                displayName = null;
                // Asks only for the "_display_name" column. The query can return null, and then
                // the cursor steps are skipped.
                Cursor cursorQuery = contentResolver.query(this.$uri, new String[]{"_display_name"}, null, null, null);
                if (cursorQuery != null) {
                    try {
                        // Only the first row is read. An empty cursor leaves displayName null.
                        if (cursorQuery.moveToFirst()) {
                            int columnIndex = cursorQuery.getColumnIndex("_display_name");
                            // getColumnIndex returns −1 when the provider does not have the
                            // column.
                            if (columnIndex >= 0) {
                                String string = cursorQuery.getString(columnIndex);
                                if (string != null && !StringsKt.isBlank(string)) {
                                    displayName = string;
                                }
                            }
                        }
                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            CloseableKt.closeFinally(cursorQuery, th2);
                        }
                    }
                    // On the normal path the cursor is closed here.
                    cursorQuery.close();
                }
                // no usable display name: fall back to the last path segment
                if (displayName == null) {
                    String lastPathSegment = this.$uri.getLastPathSegment();
                    if (lastPathSegment == null
                            || StringsKt.isBlank(displayName = StringsKt.substringAfterLast(lastPathSegment, '/', lastPathSegment))) {
                        displayName = "file";
                    }
                }
                // getType can return null for an unknown type. The generic octet-stream type is
                // used in its place.
                String typeString = this.$context.getContentResolver().getType(this.$uri);
                if (typeString == null) {
                    typeString = "application/octet-stream";
                }
                try {
                    // openInputStream may return null or throw. Both cases end in a null result
                    // below.
                    InputStream inputStream = this.$context.getContentResolver().openInputStream(this.$uri);
                    if (inputStream == null) {
                        readResult2 = null;
                    } else {
                        try {
                            // Reads the whole stream into memory.
                            readResult2 = kotlin.io.ByteStreamsKt.readBytes(inputStream);
                        } catch (Throwable th3) {
                            try {
                                throw th3;
                            } finally {
                                CloseableKt.closeFinally(inputStream, th3);
                            }
                        }
                        inputStream.close();
                    }
                } catch (Throwable th4) {
                    // The failure is wrapped only so it can be told apart below. Its Throwable is
                    // then discarded.
                    readResult2 = new Result.Failure(th4);
                }
                byte[] bArr = (byte[]) (readResult2 instanceof Result.Failure ? null : readResult2);
                // An empty byte array also gives null. For example, a zero-length file produces no
                // Triple.
                return (bArr == null || bArr.length == 0) ? null : new Triple(displayName, typeString, bArr);
            default:
                ResultKt.throwOnFailure(result);
                try {
                    InputStream inputStream2 = this.$context.getContentResolver().openInputStream(this.$uri);
                    if (inputStream2 == null) {
                        readResult = null;
                    } else {
                        try {
                            readResult = kotlin.io.ByteStreamsKt.readBytes(inputStream2);
                        } catch (Throwable th5) {
                            try {
                                throw th5;
                            } finally {
                                CloseableKt.closeFinally(inputStream2, th5);
                            }
                        }
                        inputStream2.close();
                    }
                } catch (Throwable th6) {
                    readResult = new Result.Failure(th6);
                }
                // Unlike mode 0, this mode returns an empty array as it is, not as null.
                return readResult instanceof Result.Failure ? null : readResult;
        }
    }
}
