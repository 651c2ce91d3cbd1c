package app.files2;

import app.files.FileRepository;

public final class UriContinuation extends w8.c_2 {
    public Object value;
    public final FileRepository owner;
    public int flags;

    public UriContinuation(FileRepository fileRepository, w8.c_2 continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        // Stores the resumed result, sets the top bit of flags, and re-enters getFileInfo with
        // null and this object.
        return this.owner.getFileInfo(null, this);
    }
}
