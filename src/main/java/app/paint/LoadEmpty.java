package app.paint;

/**
 * Font state before any script font is asked for, and for a script that needs none (Latin). It shows no notice.
 */
public final class LoadEmpty extends FontState {
    public static final LoadEmpty INSTANCE = new LoadEmpty();

    private LoadEmpty() {
    }

    @Override
    public final String toString() {
        return "LoadEmpty";
    }
}
