/*
 * Creates, for the Context it is given, a VideoView that plays the stored local file with a
 * MediaController attached. Variant 0 attaches prepared listener 1, which leaves the video paused
 * at 100 ms. Any other variant attaches listener 0, which starts playback once the player is
 * prepared.
 */
package app.files2;

import android.content.Context;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;


import java.io.File;
import kotlin.jvm.functions.Function1;

public final class VideoViewFactory implements Function1 {
    public final int variant;
    public final File file;

    public VideoViewFactory(File file, int i) {
        this.variant = i;
        this.file = file;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0:
                Context context = (Context) arg;
                VideoView videoView = new VideoView(context);
                MediaController mediaController = new MediaController(context);
                // Anchors the controller's on-screen controls to the new VideoView.
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(Uri.fromFile(this.file));
                // Listener variant 1 only seeks to 100 ms, so this view does not start on its own.
                videoView.setOnPreparedListener(new VideoPreparedListener(videoView, 1));
                return videoView;
            default:
                Context context2 = (Context) arg;
                VideoView videoView2 = new VideoView(context2);
                MediaController mediaController2 = new MediaController(context2);
                mediaController2.setAnchorView(videoView2);
                videoView2.setMediaController(mediaController2);
                videoView2.setVideoURI(Uri.fromFile(this.file));
                // Listener variant 0 starts playback once, with no looping, as soon as the player
                // is prepared.
                videoView2.setOnPreparedListener(new VideoPreparedListener(videoView2, 0));
                return videoView2;
        }
    }
}
