package app.ui;

import android.media.MediaPlayer;

/**
 * Returning true keeps MediaPlayer from also calling its OnCompletionListener after an error.
 */
public final class SilentMediaErrorListener implements MediaPlayer.OnErrorListener {
    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Report every error as handled so playback fails silently
        return true;
    }
}
