package app.files2;

import app.files.FileRepository;

public final class LoadContinuation extends w8.c_2 {
    public CardClickListener cached;
    public Object input;
    public final FileRepository owner;
    public int flags;

    public LoadContinuation(FileRepository fileRepository, w8.c_2 continuation) {
        super(continuation);
        this.owner = fileRepository;
    }

    /**
     * Stores the resumed result, sets the top bit of flags, and re-enters fetchFile with this
     * object and a null first argument.
     */
    @Override
    public final Object m(Object obj) {
        this.input = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.fetchFile(null, this);
    }
}
