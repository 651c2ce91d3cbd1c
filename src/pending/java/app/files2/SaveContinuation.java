package app.files2;

import app.files.FileRepository;

public final class SaveContinuation extends w8.c_2 {
    public kotlinx.serialization.json.a_2 first;
    public kotlinx.serialization.json.a_2 second;
    public Object value;
    public final FileRepository owner;
    public int flags;

    public SaveContinuation(FileRepository fileRepository, w8.c_2 continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    @Override
    public final Object m(Object obj) {
        this.value = obj;
        this.flags |= Integer.MIN_VALUE;
        // Stores the resumed result, sets the top bit of flags, and re-enters refreshLists with
        // this object.
        return this.owner.refreshLists(this);
    }
}
