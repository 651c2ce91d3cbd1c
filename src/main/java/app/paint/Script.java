/*
 * Writing scripts, each paired with the serif font family it needs. Latin has none, so
 * FontManager.load starts no download for it.
 */
package app.paint;

public enum Script {
    Latin(null),
    Hans("Noto Serif SC"),
    Hant("Noto Serif TC"),
    Ja("Noto Serif JP"),
    Ko("Noto Serif KR");

    Script(String str) {
        this.fontName = str;
    }

    public final String fontName;
}
