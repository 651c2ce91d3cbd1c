/*
 * Runs when a VideoView's player is ready, with behaviour set by variant. Variant 0 starts a
 * single play-through. Variant 1 disables looping and seeks to 100 ms without starting. Any other
 * variant loops the video muted and starts it.
 */
package app.files2;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int variant;

    public final VideoView videoView;

    public VideoPreparedListener(VideoView videoView, int i) {
        this.variant = i;
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.variant) {
            case 0:
                mediaPlayer.setLooping(false);
                this.videoView.start();
                return;
            case 1:
                mediaPlayer.setLooping(false);
                // Positions playback at 100 ms without starting it.
                this.videoView.seekTo(100);
                return;
            default:
                mediaPlayer.setLooping(true);
                // Both arguments are 0, which mutes the left and right channels.
                mediaPlayer.setVolume(0.0f, 0.0f);
                this.videoView.start();
                return;
        }
    }
}
