/*
 * Stops and releases every AudioTrack held in the two-slot array, then empties each slot and
 * resets the stored volume to zero.
 */
package app.actions3;

import android.media.AudioTrack;

public final class AudioTrackPool {
   public final AudioTrack[] tracks = new AudioTrack[2];
   public float volume;

   public final void releaseAll() {
      AudioTrack[] all = this.tracks;
      int count = all.length;

      for(int i = 0; i < count; ++i) {
         AudioTrack track;
         // Stop and release sit in separate try blocks, so a failed stop still lets release run,
         // and the slot is nulled either way.
         try {
            track = all[i];
            if (track != null) {
               track.stop();
            }
         } catch (Throwable ignored) {
         }

         try {
            track = all[i];
            if (track != null) {
               track.release();
            }
         } catch (Throwable ignored) {
         }

         all[i] = null;
      }

      this.volume = 0.0F;
   }
}
