/*
 * File kinds, each fixed to a label string; FileTypes.kindFromTag maps lowercase tag words onto
 * these constants.
 */
package app.agent;

public enum FileKind {
    Doc("DOC"),
    Sheet("XLS"),
    Slides("PPT"),
    Pdf("PDF"),
    Image("IMG"),
    Audio("AUD"),
    Video("VID"),
    Other("FILE"),
    Folder("");

    public static final FileTypes Companion = new FileTypes();
    public final String label;

    FileKind(String label) {
        this.label = label;
    }
}
