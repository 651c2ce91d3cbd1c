// Stand-in for org.webrtc (native libraries for Android devices only): only the members the talk code calls.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Key-value constraints for a source or an offer. */
public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() { return key; }

        public String getValue() { return value; }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();
}
