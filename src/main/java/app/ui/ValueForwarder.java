package app.ui;

import app.model2.FileMade;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 accepts a null callback and passes the whole file. Every other kind passes only fileId
 * and needs both the callback and the file to be non-null.
 */
public final class ValueForwarder implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final FileMade file;

    public ValueForwarder(Function1 callback, FileMade file, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Function1 target = this.callback;
                if (target == null) {
                    return Unit.INSTANCE;
                }
                target.invoke(this.file);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.file.getFileId());
                return Unit.INSTANCE;
            case 2:
                this.callback.invoke(this.file.getFileId());
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.file.getFileId());
                return Unit.INSTANCE;
        }
    }
}
