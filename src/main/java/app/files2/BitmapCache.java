/*
 * LruCache whose entry size depends on kind: for kind 1 each String-keyed Bitmap costs its byte
 * count, so the capacity is in bytes, while any other kind keeps LruCache's default cost of one
 * per entry.
 */
package app.files2;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache {
    public final int kind;

    public BitmapCache(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override // android.util.LruCache
    public final int sizeOf(Object obj, Object obj2) {
        switch (this.kind) {
            case 1:
                String key = (String) obj;
                Bitmap value = (Bitmap) obj2;
                // getClass throws NullPointerException on a null key or value.
                key.getClass();
                value.getClass();
                return value.getByteCount();
            default:
                return super.sizeOf(obj, obj2);
        }
    }
}
