/*
 * Font state for a script whose download is in progress. FontManager.load checks it so it won't
 * start a second download for the same script.
 */
package app.paint;

public final class Downloading extends FontState {
    public final Script script;

    public Downloading(Script script) {
        this.script = script;
    }

    public boolean equals(Object other) {
        boolean result = true;
        if (this != other) {
            if (other instanceof Downloading) {
                Downloading fontState = (Downloading) other;
                // Script is an enum, so an identity comparison decides equality.
                if (this.script == fontState.script) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public int hashCode() {
        // Both equals and hashCode depend only on script, so equal states hash alike.
        return script.hashCode();
    }

    public String toString() {
        String tmp = "Downloading(script=" + script + ")";
        return tmp;
    }
}
