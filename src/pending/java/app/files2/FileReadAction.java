package app.files2;

import java.io.File;
import java.util.Arrays;

/**
 * Reads a file as text off the caller's coroutine. Kind 0 caps the input at 3,000,000 bytes. Kinds
 * 1 and 2 read the whole file with the same charset.
 */
public final class FileReadAction extends w8.i_2 implements e9.p_2 {
    public final File file;
    public final int kind;
    public Object scope;

    public FileReadAction(File file, u8.d_2 continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.file = file;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        p9.u_2 coroutineScope = (p9.u_2) obj;
        u8.d_2 continuation = (u8.d_2) obj2;
        switch (i) {
            case 0:
                // Each call binds a fresh copy to the given scope through k and runs that copy, so
                // this instance's scope field is never reused.
                return ((FileReadAction) k(coroutineScope, continuation)).m(q8.w_2.a);
            case 1:
                return ((FileReadAction) k(coroutineScope, continuation)).m(q8.w_2.a);
            default:
                return ((FileReadAction) k(coroutineScope, continuation)).m(q8.w_2.a);
        }
    }

    @Override
    public final u8.d_2 k(Object obj, u8.d_2 continuation) {
        switch (this.kind) {
            case 0:
                // The copy keeps this file and kind so it runs the same branch in m.
                FileReadAction fileReadAction = new FileReadAction(this.file, continuation, 0);
                fileReadAction.scope = obj;
                return fileReadAction;
            case 1:
                FileReadAction fileReadAction2 = new FileReadAction(this.file, continuation, 1);
                fileReadAction2.scope = obj;
                return fileReadAction2;
            default:
                FileReadAction fileReadAction3 = new FileReadAction(this.file, continuation, 2);
                fileReadAction3.scope = obj;
                return fileReadAction3;
        }
    }

    @Override
    public final Object m(Object obj) {
        switch (this.kind) {
            case 0:
                p9.u_2 coroutineScope = (p9.u_2) this.scope;
                q8.a_2.d(obj);
                File file = this.file;
                try {
                    byte[] bytes = b9.l_2.x0(file);
                    // Reads at most the first 3,000,000 bytes
                    if (bytes.length > 3000000) {
                        // If the cut lands inside a multi-byte character, the String constructor
                        // decodes the broken tail as replacement characters instead of throwing.
                        obj = new String(Arrays.copyOf(bytes, 3000000), m9.a_2.a);
                    } else {
                        obj = new String(bytes, m9.a_2.a);
                    }
                } catch (Throwable th) {
                    obj = new q8.i_2(th);
                }
                // Any Throwable, including a missing or unreadable file, is turned into a null
                // result, so callers must handle null rather than catch.
                if (obj instanceof q8.i_2) {
                    return null;
                }
                return obj;
            case 1:
                p9.u_2 coroutineScope2 = (p9.u_2) this.scope;
                q8.a_2.d(obj);
                File file2 = this.file;
                try {
                    obj = b9.l_2.y0(file2, m9.a_2.a);
                } catch (Throwable th2) {
                    obj = new q8.i_2(th2);
                }
                if (obj instanceof q8.i_2) {
                    return null;
                }
                return obj;
            default:
                p9.u_2 coroutineScope3 = (p9.u_2) this.scope;
                q8.a_2.d(obj);
                File file3 = this.file;
                try {
                    obj = b9.l_2.y0(file3, m9.a_2.a);
                } catch (Throwable th3) {
                    obj = new q8.i_2(th3);
                }
                if (obj instanceof q8.i_2) {
                    return null;
                }
                return obj;
        }
    }
}
