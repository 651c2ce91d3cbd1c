package app.files2;

import app.files.FileRepository;

public final class ScanContinuation extends w8.c_2 {
    public CardClickListener cached;
    public Object value;
    public final FileRepository owner;
    public int flags;

    public ScanContinuation(FileRepository fileRepository, w8.c_2 continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.toggleArchive(null, this);
    }
}
