// Stand-in for org.webrtc (native libraries for Android devices only): only the members the talk code calls.
package org.webrtc.audio;

import android.content.Context;
import org.webrtc.AudioDeviceModule;

/** The platform sound device; here it opens none. */
public class JavaAudioDeviceModule implements AudioDeviceModule {
    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder setUseHardwareAcousticEchoCanceler(boolean use) { return this; }

        public Builder setUseHardwareNoiseSuppressor(boolean use) { return this; }

        public JavaAudioDeviceModule createAudioDeviceModule() { return new JavaAudioDeviceModule(); }
    }

    @Override
    public void release() {}
}
