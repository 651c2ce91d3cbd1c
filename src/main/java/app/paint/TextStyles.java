/*
 * Exposes each predefined TextStyle constant through a static getter and builds new styles of a
 * chosen size on FontDesign.It. The getters return shared instances, while the three builders
 * create a fresh TextStyle on each call.
 */
package app.paint;

public final class TextStyles {
    /**
     * Returns the shared constant, so every caller receives the same instance.
     */
    public static TextStyle titleStyle() {
        return TextStyle.title;
    }

    public static TextStyle subtitleStyle() {
        return TextStyle.subtitle;
    }

    public static TextStyle captionStyle() {
        return TextStyle.caption;
    }

    public static TextStyle bodyStyle() {
        return TextStyle.body;
    }

    public static TextStyle headlineStyle() {
        return TextStyle.headline;
    }

    public static TextStyle displayStyle() {
        return TextStyle.display;
    }

    public static TextStyle labelStyle() {
        return TextStyle.label;
    }

    public static TextStyle overlineStyle() {
        return TextStyle.overline;
    }

    public static TextStyle buttonStyle() {
        return TextStyle.button;
    }

    public static TextStyle tinyStyle() {
        return TextStyle.tiny;
    }

    public static TextStyle quoteStyle() {
        return TextStyle.quote;
    }

    public static TextStyle monoStyle() {
        return TextStyle.mono;
    }

    public static TextStyle smallStyle() {
        return TextStyle.small;
    }

    public static TextStyle largeStyle() {
        return TextStyle.large;
    }

    public static TextStyle codeStyle() {
        return TextStyle.code;
    }

    public static TextStyle linkStyle() {
        return TextStyle.link;
    }

    public static TextStyle hintStyle() {
        return TextStyle.hint;
    }

    public static TextStyle errorStyle() {
        return TextStyle.error;
    }

    public static TextStyle withFontSize(TextStyles styles, float size) {
        // Delegates to styleWithSize with FontDesign.It.
        return styleWithSize(size, FontDesign.It);
    }

    public static TextStyle withFontSizeNoSpacing(TextStyles styles, float size) {
        TextStyle textStyle = styleWithSize(size, FontDesign.It);
        // Starts from the same style as withFontSize and then copies it with two float fields set
        // to 0.0.
        return TextStyle.copy(textStyle, null, 0.0f, null, 0.0f, 191);
    }

    public static TextStyle styleWithSize(float size, FontDesign design) {
        // Wraps the design in a new FaceRequest and passes the size as the second TextStyle
        // argument, so each call allocates its own style.
        return new TextStyle(new FaceRequest(design, 0, 122), size, null, 252);
    }
}
