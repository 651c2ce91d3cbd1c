/*
 * Value record that groups a list of images under a key, with the run ids they belong to and a
 * timestamp in milliseconds. Through TimedSource, the name is the key, the timestamp is atMs, and
 * accepts tests run-id membership. Equality and hashing cover all four fields.
 */
package app.ui;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class ImageRun extends TimedSource {
    public final String key;
    public final ArrayList images;
    /**
     * A set gives fast membership checks for accepts and keeps ids in insertion order.
     */
    public final LinkedHashSet runIds;
    public final long atMs;

    public ImageRun(String str, ArrayList arrayList, LinkedHashSet linkedHashSet, long j) {
        this.key = str;
        this.images = arrayList;
        this.runIds = linkedHashSet;
        this.atMs = j;
    }

    @Override
    public final long getTimestamp() {
        return this.atMs;
    }

    @Override
    public final String getName() {
        return this.key;
    }

    @Override
    public final boolean accepts(String runId) {
        // True only for ids held in the set, so an id from another run returns false.
        return this.runIds.contains(runId);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ImageRun) {
                ImageRun imageRun = (ImageRun) other;
                if (!this.key.equals(imageRun.key) || !this.images.equals(imageRun.images) || !this.runIds.equals(imageRun.runIds) || this.atMs != imageRun.atMs) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, matching the fields equals
        // compares.
        return (((((this.key.hashCode() * 31) + this.images.hashCode()) * 31) + this.runIds.hashCode()) * 31) + Long.hashCode(this.atMs);
    }

    @Override
    public final String toString() {
        return "ImageRun(key=" + ((Object) this.key) + ", images=" + ((Object) this.images) + ", runIds=" + ((Object) this.runIds) + ", atMs=" + this.atMs + ")";
    }
}
