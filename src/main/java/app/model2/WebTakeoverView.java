/*
 * Holds a takeover view's url together with expiresIn, width and height as ints, with equality
 * over all four fields.
 */
package app.model2;

import app.actions2.CommonUtils;

public final class WebTakeoverView {
    public final String url;
    public final int expiresIn;
    public final int width;
    public final int height;

    /**
     * Parameters arrive as expiresIn, width, height and then url, which differs from the field
     * order, so callers pass the url last.
     */
    public WebTakeoverView(int expiresIn, int width, int height, String url) {
        this.url = url;
        this.expiresIn = expiresIn;
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebTakeoverView)) {
            return false;
        }
        WebTakeoverView that = (WebTakeoverView) obj;
        // The url is dereferenced here and in hashCode, so it is expected to be non-null.
        return this.url.equals(that.url) && this.expiresIn == that.expiresIn && this.width == that.width && this.height == that.height;
    }

    public int hashCode() {
        // The url's hash is scaled by 31 first. CommonUtils.hashInt then folds in expiresIn and
        // width, and the height's hash is added last.
        int result = this.url.hashCode() * 31;
        int withExpiry = CommonUtils.hashInt(this.expiresIn, result, 31);
        int withWidth = CommonUtils.hashInt(this.width, withExpiry, 31);
        return Integer.hashCode(this.height) + withWidth;
    }

    public String toString() {
        return "WebTakeoverView(url=" + this.url + ", expiresIn=" + this.expiresIn + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
