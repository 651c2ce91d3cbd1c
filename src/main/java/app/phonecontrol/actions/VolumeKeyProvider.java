package app.phonecontrol.actions;

import ai.pellaro.mono.phonecontrol.MonoPhoneControlAccessibilityService;
import android.media.AudioManager;
import android.media.VolumeProvider;

public final class VolumeKeyProvider extends VolumeProvider {
    public final MonoPhoneControlAccessibilityService service;
    public final AudioManager audioManager;
    
    public VolumeKeyProvider(MonoPhoneControlAccessibilityService service, AudioManager audioManager) {
        // relative volume control, max volume 100, current volume 50
        super(1, 100, 50);
        this.service = service;
        this.audioManager = audioManager;
    }
    
    @Override
    public void onAdjustVolume(int direction) {
        AudioManager audioManager;
        MonoPhoneControlAccessibilityService service = this.service;
        // Does nothing while the service is disabled or when direction is 0. Volume-down stops the
        // service with the reason "volume_down".
        boolean running = service.serviceEnabled.get();
        if (!running) {
            return;
        }
        if (direction < 0) {
            String reason = "volume_down";
            service.stopWithReason(reason);
        } else if (direction > 0) {
            audioManager = this.audioManager;
            if (audioManager != null) {
                // Volume-up is passed on as ADJUST_RAISE to the default stream type with
                // FLAG_SHOW_UI, so the key still raises the volume.
                audioManager.adjustSuggestedStreamVolume(1, Integer.MIN_VALUE, 1);
            }
        }
    }
}
