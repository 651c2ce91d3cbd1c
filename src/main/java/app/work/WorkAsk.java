/*
 * Groups four strings, an actions object and an asset list into one value, compared and hashed
 * field by field in declaration order.
 */
package app.work;

import java.util.ArrayList;
import java.util.List;

public final class WorkAsk {
    public final String id;
    public final String workId;
    public final String workTitle;
    public final String line;
    /**
     * Declared as Object though the constructor takes a List, so equals uses that List's own
     * equality, which compares elements in order.
     */
    public final Object actions;
    /**
     * Holds the caller's ArrayList itself, so later changes to that list alter this object's
     * equals, hashCode and text.
     */
    public final ArrayList assets;

    public WorkAsk(String id, String workId, String workTitle, String line, List actions, ArrayList assets) {
        this.id = id;
        this.workId = workId;
        this.workTitle = workTitle;
        this.line = line;
        this.actions = actions;
        this.assets = assets;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof WorkAsk) {
            WorkAsk that = (WorkAsk) other;
            // Any null field throws NullPointerException here, since each field's equals is called
            // directly.
            return id.equals(that.id) && workId.equals(that.workId) && workTitle.equals(that.workTitle)
                    && line.equals(that.line) && actions.equals(that.actions) && assets.equals(that.assets);
        }
        return false;
    }

    public int hashCode() {
        int h = id.hashCode();
        h = h * 31 + workId.hashCode();
        h = h * 31 + workTitle.hashCode();
        h = h * 31 + line.hashCode();
        h = h * 31 + actions.hashCode();
        h = h * 31 + assets.hashCode();
        return h;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WorkAsk(id=");
        sb.append(id);
        sb.append(", workId=");
        sb.append(workId);
        sb.append(", workTitle=");
        sb.append(workTitle);
        sb.append(", line=");
        sb.append(line);
        sb.append(", actions=");
        sb.append(actions);
        sb.append(", assets=");
        sb.append(assets);
        sb.append(")");
        return sb.toString();
    }
}
