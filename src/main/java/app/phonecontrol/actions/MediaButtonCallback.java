package app.phonecontrol.actions;

import android.media.session.MediaSession;

/**
 * Adds nothing, so every MediaSession.Callback method keeps its default behaviour.
 */
public final class MediaButtonCallback extends MediaSession.Callback {
}
